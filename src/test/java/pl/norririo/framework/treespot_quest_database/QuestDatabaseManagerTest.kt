/*
 * Updates the quest database from a local HTTP server that serves a copy of the test resources,
 * using the quest configuration's own file names and QuestPlayInterferer. The first update must
 * refill the quest tables, keep a play row written before it, and store the server's quest time. A
 * second call with the same time must fetch nothing. setUp clears the stored times, and each
 * database access runs on a background thread.
 */
package pl.norririo.framework.treespot_quest_database

import android.app.Application
import java.io.File
import java.util.concurrent.Executors
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.rules.TemporaryFolder
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import pl.norririo.framework.core_database.DatabaseApplication
import pl.norririo.framework.core_database.DatabaseInitializator
import pl.norririo.framework.core_database.configuration.AbstractDatabaseSettings
import pl.norririo.framework.core_database.databaseManager.DatabaseManagerInitializator
import pl.norririo.framework.core_database.databaseUtils.insert
import pl.norririo.framework.core_database.main.DatabaseConfiguration
import pl.norririo.framework.core_database.main.DatabaseInterferer
import pl.norririo.framework.core_database.staticFactory.createDefaultRetrofit
import pl.norririo.framework.treespot_quest_database.interferer.QuestPlayInterferer
import pl.norririo.stub.server.ParkServer

/**
 * The quest database updated from the park's server (the stand-in, serving src/test/resources/park-server):
 * only when the quest time differs, with the player's games kept.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class QuestDatabaseManagerTest {

    @get:Rule
    val folder = TemporaryFolder()
    private lateinit var server: ParkServer
    private val app: Application get() = RuntimeEnvironment.getApplication()

    @Before
    fun setUp() {
        // Copied so the test can delete server files without touching the resources.
        File(javaClass.getResource("/park-server")!!.toURI()).copyRecursively(folder.root)
        server = ParkServer(folder.root).start()
        DatabaseApplication.initialize(DatabaseInitializator(app, object : AbstractDatabaseSettings() {}))
        // Cleared so the first update always sees a quest time different from the stored one.
        DatabaseInterferer.Memory.preferences.edit().clear().commit()
        val configuration = DatabaseConfiguration(
            dataBaseName = "quest_treespot.db",
            databaseStructureFile = "quest_structure.json",
            databaseDataFile = "quest_database.json",
            apiBaseAddress = server.baseUrl,
            databaseInterferers = listOf(QuestPlayInterferer)
        )
        QuestDatabaseManager.initialize(DatabaseManagerInitializator(app, listOf(configuration)))
    }

    @After
    fun tearDown() = server.close()

    /**
     * Runs block on a fresh single thread and waits for its result; an exception there comes back
     * wrapped in ExecutionException.
     */
    private fun <T> inBackground(block: () -> T): T = Executors.newSingleThreadExecutor().submit(block).get()

    /**
     * Each row becomes its columns joined by single spaces, for example 7 12.
     */
    private fun query(sql: String): List<String> = inBackground {
        QuestDatabaseManager.currentDatabase.treespotDatabaseHelper.readableDatabase.rawQuery(sql, null).use { cursor ->
            generateSequence { if (cursor.moveToNext()) (0 until cursor.columnCount).joinToString(" ") { cursor.getString(it) } else null }.toList()
        }
    }

    @Test
    fun `refills the quest tables when the quest time differs and keeps the plays`() {
        val retrofit = createDefaultRetrofit(server.baseUrl, app)
        val database = inBackground { QuestDatabaseManager.currentDatabase }
        // A play for quest 7 written before the update, to check that it survives the refill.
        inBackground { database.useWritableDatabase { it.insert("quest_play", "quest_id" to 7, "score" to 12) } }

        // True because the stored quest time was cleared and so differs from the server's.
        assertTrue(inBackground { QuestDatabaseManager.updateFromApi({}, retrofit) })

        // The quest rows now come from the server's files.
        assertEquals(listOf("7 Gra terenowa"), query("SELECT quest.id, name FROM quest JOIN quest_translation ON quest.id = quest_id"))
        assertEquals(listOf("7 12"), query("SELECT quest_id, score FROM quest_play"))
        // Stored after the refill; the next call compares the server's time against it.
        assertEquals(300L, QuestDatabaseManager.memory.lastModifiedQuestTime)

        // With the quest files gone any fetch would fail, so the false result and the one
        // remaining quest row show nothing was fetched.
        File(folder.root, "quest").deleteRecursively()
        assertFalse(inBackground { QuestDatabaseManager.updateFromApi({}, retrofit) })
        assertEquals(1, query("SELECT id FROM quest").size)
    }
}
