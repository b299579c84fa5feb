/*
 * Opens the app's quest database through QuestDatabaseManager and empties its tables, so each test
 * starts from the schema alone. Every read and write runs on a background thread and is waited
 * for. waitFor lets work posted to the main looper run while a test polls for a result. open must
 * be called before the other functions, since they all use the manager's current database.
 */
package pl.norririo.framework.treespot_quest_framework

import android.app.Application
import android.os.Looper
import java.util.concurrent.Executors
import org.robolectric.Shadows.shadowOf
import pl.norririo.framework.core_database.DatabaseApplication
import pl.norririo.framework.core_database.DatabaseInitializator
import pl.norririo.framework.core_database.configuration.AbstractDatabaseSettings
import pl.norririo.framework.core_database.databaseManager.DatabaseManagerInitializator
import pl.norririo.framework.core_database.main.DatabaseConfiguration
import pl.norririo.framework.core_database.main.DatabaseInterferer
import pl.norririo.framework.treespot_quest_database.QuestDatabaseManager
import pl.norririo.framework.treespot_quest_database.interferer.QuestPlayInterferer

/**
 * The quest database of the app (schema from the assets, no rows), on Robolectric's SQLite; queries run off the main
 * thread, as the database demands.
 */
object QuestTestDatabase {

    /**
     * Every table emptied by open, so no rows from the bundled data or an earlier test remain.
     */
    private val tables = listOf(
        "quest", "quest_translation", "quest_game", "quest_game_translation", "quest_task", "quest_task_translation",
        "quest_play", "quest_play_game"
    )

    fun open(app: Application) {
        DatabaseApplication.initialize(DatabaseInitializator(app, object : AbstractDatabaseSettings() {}))
        // Clears the stored update times shared with the other database tests.
        DatabaseInterferer.Memory.preferences.edit().clear().commit()
        val configuration = DatabaseConfiguration(
            dataBaseName = "quest_treespot.db",
            databaseStructureFile = "quest_structure.json",
            databaseDataFile = "quest_database.json",
            apiBaseAddress = "http://127.0.0.1/",
            databaseInterferers = listOf(QuestPlayInterferer)
        )
        QuestDatabaseManager.initialize(DatabaseManagerInitializator(app, listOf(configuration)))
        // Runs after initialize has set up the database; it deletes rows but keeps the tables.
        execute(*tables.map { "DELETE FROM $it" }.toTypedArray())
    }

    /**
     * Blocks the caller until block has run on a new single thread; its exceptions come back
     * wrapped in ExecutionException.
     */
    fun <T> inBackground(block: () -> T): T = Executors.newSingleThreadExecutor().submit(block).get()

    /**
     * All statements run in the given order inside one writable-database call.
     */
    fun execute(vararg sql: String) = inBackground {
        QuestDatabaseManager.currentDatabase.useWritableDatabase { database -> sql.forEach { database.execSQL(it) } }
    }

    fun query(sql: String): List<String> = inBackground {
        QuestDatabaseManager.currentDatabase.treespotDatabaseHelper.readableDatabase.rawQuery(sql, null).use { cursor ->
            generateSequence {
                // Null columns read as the word null, so a missing value can be compared as text.
                if (cursor.moveToNext()) (0 until cursor.columnCount).joinToString(" ") { cursor.getString(it) ?: "null" } else null
            }.toList()
        }
    }

    /** Runs the main looper until [condition] holds (the code under test hops between background threads and main). */
    fun waitFor(condition: () -> Boolean) {
        // Gives up after ten seconds.
        val end = System.currentTimeMillis() + 10_000
        while (System.currentTimeMillis() < end) {
            // Runs whatever is queued on the main looper before each check, sleeping 10 ms between
            // rounds.
            shadowOf(Looper.getMainLooper()).idle()
            if (condition()) return
            Thread.sleep(10)
        }
        throw AssertionError("condition not reached")
    }
}
