/*
 * Drives the guide database's update from a local HTTP server that serves a copy of the test
 * resources, so files can be changed between calls. Each call compares the server's update times
 * with the stored ones. When they differ, it refills the tables and keeps the planner table
 * through PlannerInterferer. setUp clears the stored times in the shared preferences, so the first
 * update always sees a difference. Every database access goes through a background thread.
 */
package pl.norririo.framework.treespot_database

import android.app.Application
import java.io.File
import java.util.concurrent.ExecutionException
import java.util.concurrent.Executors
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertThrows
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.rules.TemporaryFolder
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import pl.norririo.framework.core.taskSystem.TaskState
import pl.norririo.framework.core_database.DatabaseApplication
import pl.norririo.framework.core_database.DatabaseInitializator
import pl.norririo.framework.core_database.configuration.AbstractDatabaseSettings
import pl.norririo.framework.core_database.databaseManager.DatabaseManagerInitializator
import pl.norririo.framework.core_database.databaseUtils.insert
import pl.norririo.framework.core_database.main.DatabaseConfiguration
import pl.norririo.framework.core_database.main.DatabaseInterferer
import pl.norririo.framework.core_database.staticFactory.createDefaultRetrofit
import pl.norririo.framework.treespot_database.interferer.PlannerInterferer
import pl.norririo.stub.server.ParkServer

/**
 * The guide database updated from the park's server (the stand-in, serving src/test/resources/park-server):
 * the server's update times against the stored ones, the zipped tables, the planner kept.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class TreespotDatabaseManagerTest {

    @get:Rule
    val folder = TemporaryFolder()
    private lateinit var server: ParkServer
    private val app: Application get() = RuntimeEnvironment.getApplication()

    @Before
    fun setUp() {
        // Copied into a temporary folder so the test can delete and rewrite files without touching
        // the resources.
        File(javaClass.getResource("/park-server")!!.toURI()).copyRecursively(folder.root)
        server = ParkServer(folder.root).start()
        DatabaseApplication.initialize(DatabaseInitializator(app, object : AbstractDatabaseSettings() {}))
        // Cleared so that update times stored by an earlier test cannot make the first update look
        // unneeded.
        DatabaseInterferer.Memory.preferences.edit().clear().commit()
        TreespotDatabaseManager.initialize(
            DatabaseManagerInitializator(
                app,
                listOf(DatabaseConfiguration(apiBaseAddress = server.baseUrl, databaseInterferers = listOf(PlannerInterferer)))
            )
        )
    }

    @After
    fun tearDown() = server.close()

    /**
     * Runs block on a fresh single thread and waits for it; an exception thrown there comes back
     * wrapped in ExecutionException.
     */
    private fun <T> inBackground(block: () -> T): T = Executors.newSingleThreadExecutor().submit(block).get()

    private fun query(sql: String): List<String> = inBackground {
        // Each row becomes its columns joined by single spaces, for example 1 Castle.
        TreespotDatabaseManager.currentDatabase.treespotDatabaseHelper.readableDatabase.rawQuery(sql, null).use { cursor ->
            generateSequence { if (cursor.moveToNext()) (0 until cursor.columnCount).joinToString(" ") { cursor.getString(it) } else null }.toList()
        }
    }

    @Test
    fun `refills the tables when the server's times differ, keeps the planner, reports errors and keeps the old data`() {
        val retrofit = createDefaultRetrofit(server.baseUrl, app)
        val database = inBackground { TreespotDatabaseManager.currentDatabase }
        // The database already holds data before any update, so the planner row can be written
        // first.
        assertTrue(database.currentState.dataReady)
        inBackground { database.useWritableDatabase { it.insert("planner", "id" to 2, "type" to "REGULAR_TREESPOT") } }
        val states = mutableListOf<TaskState>()

        // True means the server's times differed and the tables were refilled; states collects
        // each progress report.
        assertTrue(inBackground { TreespotDatabaseManager.updateFromApi({ states += it }, retrofit) })

        // the unknown column colour_of_the_day is skipped, the rest of each row saved
        assertEquals(
            listOf("1 Castle", "2 Lake", "3 Trail", "4 Tower", "5 Dam", "49 Canoes", "121 Audio trail", "140 Centre audio", "410 Festival", "500 Cycle route", "700 Gate", "701 Bastion"),
            query("SELECT item.id, name FROM item JOIN item_translation ON item.id = item_id WHERE lang = 'en' ORDER BY item.id")
        )
        // The planner row written before the update survives the refill.
        assertEquals(listOf("2 REGULAR_TREESPOT"), query("SELECT id, type FROM planner"))
        // The stored time now matches the server's update_time.json, so the next call sees no
        // change.
        assertEquals(100L, TreespotDatabaseManager.memory.lastModifiedTime)
        assertTrue(states.last().isComplete)

        // same times: nothing fetched (the tables are gone from the server, yet no error)
        File(folder.root, "guide/item.json").delete()
        assertFalse(inBackground { TreespotDatabaseManager.updateFromApi({}, retrofit) })

        // newer times but an error reply for the tables: reported, the old data kept
        File(folder.root, "guide").deleteRecursively()
        File(folder.root, "update_time.json").writeText("""{"lastModifiedTime":200,"lastModifiedRouteTime":100}""")
        // The failure surfaces as an exception, wrapped by inBackground.
        assertThrows(ExecutionException::class.java) { inBackground { TreespotDatabaseManager.updateFromApi({}, retrofit) } }
        // Twelve items remain, the count from the first update.
        assertEquals(12, query("SELECT id FROM item").size)
        // The stored time stays at 100, so a later call still sees the server's newer time as a
        // difference.
        assertEquals(100L, TreespotDatabaseManager.memory.lastModifiedTime)
    }
}
