/*
 * Builds ControlledDatabase against the schema, data and update times in the assets, and checks
 * the tables it creates and what survives a version change. setUp initializes DatabaseApplication,
 * clears the interferer preferences, and initializes both TreespotDatabaseManager and a local
 * manager at version 1. The local manager throws on any network fetch, accepts every time
 * comparison, and records each update time it is asked to save. Every database is built on a fresh
 * single-thread executor and awaited, so construction runs off the test thread.
 */
package pl.norririo.framework.core_database.controlledDatabase

import android.app.Application
import java.util.concurrent.Executors
import kotlinx.coroutines.GlobalScope
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import pl.norririo.framework.core_database.DatabaseApplication
import pl.norririo.framework.core_database.DatabaseInitializator
import pl.norririo.framework.core_database.configuration.AbstractDatabaseSettings
import pl.norririo.framework.core_database.databaseManager.AbstractDatabaseManager
import pl.norririo.framework.core_database.databaseManager.DatabaseManagerInitializator
import pl.norririo.framework.core_database.databaseUtils.insert
import pl.norririo.framework.core_database.main.DatabaseConfiguration
import pl.norririo.framework.core_database.main.DatabaseInterferer
import pl.norririo.framework.core_database.updater.models.UpdateModel
import pl.norririo.framework.core_database.updater.models.UpdateTimeModel
import pl.norririo.framework.treespot_database.GuideDatabaseStructureChecker
import pl.norririo.framework.treespot_database.TreespotDatabaseManager
import pl.norririo.framework.treespot_database.interferer.PlannerInterferer
import pl.norririo.library.state.ResponseModel
import retrofit2.Call
import retrofit2.Retrofit

/**
 * The guide database created from the schema, data and update times in the app's assets.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class ControlledDatabaseTest {

    private val app: Application get() = RuntimeEnvironment.getApplication()
    /**
     * Filled only by saveUpdateTime. A fresh instance per test means each test starts with an
     * empty list.
     */
    private val savedTimes = mutableListOf<UpdateTimeModel>()

    private val manager = object : AbstractDatabaseManager(GlobalScope, GuideDatabaseStructureChecker()) {
        // Both fetches throw, so any path that tried to download would fail the test instead of
        // passing unnoticed.
        override fun fetchUpdateTime(retrofit: Retrofit): Call<UpdateTimeModel> = throw UnsupportedOperationException()
        override fun fetchData(retrofit: Retrofit): ResponseModel<Sequence<UpdateModel>> = throw UnsupportedOperationException()
        override fun compareTime(timeModel: UpdateTimeModel) = true
        override fun saveUpdateTime(timeModel: UpdateTimeModel) {
            savedTimes += timeModel
        }
        override fun notifyDatabaseUpdated() {}
    }

    /**
     * PlannerInterferer is the only interferer, and it is tied to the planner table that the
     * second test expects to outlive a schema change.
     */
    private fun configuration(version: Int) =
        DatabaseConfiguration(dataBaseVersion = version, apiBaseAddress = "", databaseInterferers = listOf(PlannerInterferer))

    @Before
    fun setUp() {
        DatabaseApplication.initialize(DatabaseInitializator(app, object : AbstractDatabaseSettings() {}))
        // Clearing the stored preferences keeps values saved by an earlier test from carrying into
        // this one.
        DatabaseInterferer.Memory.preferences.edit().clear().commit()
        TreespotDatabaseManager.initialize(DatabaseManagerInitializator(app, listOf(configuration(1))))
        manager.initialize(DatabaseManagerInitializator(app, listOf(configuration(1))))
    }

    /**
     * The database is built on a worker thread, and get() blocks until it is ready. Any failure is
     * rethrown wrapped in ExecutionException.
     */
    private fun create(version: Int): ControlledDatabase = Executors.newSingleThreadExecutor().submit<ControlledDatabase> {
        ControlledDatabase(configuration(version), manager, GuideDatabaseStructureChecker(), app)
    }.get()

    /**
     * Counts the rows of table through the helper's readable database, and use closes the cursor
     * afterwards.
     */
    private fun ControlledDatabase.count(table: String) =
        treespotDatabaseHelper.readableDatabase.rawQuery("SELECT COUNT(*) FROM $table", null).use { it.moveToFirst(); it.getInt(0) }

    @Test
    fun `creates every table of the schema, loads the data and the update times`() {
        val database = create(1)

        assertTrue(database.currentState.structureReady && database.currentState.dataReady)
        with(database.treespotDatabaseHelper) {
            assertTrue(hasTable("item") && hasTable("item_translation") && hasTable("route_segment") && hasTable("planner"))
            assertTrue(hasColumn("item", "item.weight") && hasColumn("trip", "trip.duration_rev"))
            assertFalse(hasTable("quest"))
        }
        // Loading from assets alone is expected to save exactly one update time, with a
        // last-modified value of 0.
        assertEquals(0L, savedTimes.single().lastModifiedTime)
    }

    @Test
    fun `a new schema version recreates the tables but keeps the planner`() {
        // The writes run inside another executor task whose get() waits for them, so they have
        // finished before the count below.
        Executors.newSingleThreadExecutor().submit {
            create(1).useWritableDatabase {
                it.insert("item", "id" to 1, "type" to "object")
                it.insert("planner", "id" to 1, "type" to "REGULAR_TREESPOT")
            }
        }.get()
        // Reopening at version 1 shows that the row persists while the schema is unchanged, which
        // gives meaning to the zero count after the version change.
        assertEquals(1, create(1).count("item"))

        // Version 2 differs from the version 1 the database was created with, and the test expects
        // this to rebuild every table except the planner.
        val updated = create(2)

        assertEquals(0, updated.count("item"))
        assertEquals(1, updated.count("planner"))
    }
}
