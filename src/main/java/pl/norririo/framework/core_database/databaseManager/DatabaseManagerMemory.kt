/*
 * Stores database bookkeeping in shared preferences: delegated properties keep the group id and
 * the server update times, and per-database flags and versions are kept under keys built from a
 * prefix and the database name. Both the version and the structure flag must be written for
 * isLatestDatabaseStructure to report true.
 */
package pl.norririo.framework.core_database.databaseManager

import android.content.Context
import pl.norririo.library.android_shared_preferences_library.Preferences

/**
 * Remembers the state of the local databases: which structure version and data each one holds,
 * the update times of the data and the database group in use
 */
class DatabaseManagerMemory(context: Context) : Preferences(PREFERENCES_NAME, context), DatabaseUpdateTime {

    /**
     * Starts at group 1 before any group has been chosen.
     */
    var currentGroupId by IntPref("current_group_id", 1)
    val isPlannerCreated by BoolPref("is_planner_created", false)

    /**
     * A value of 0 means the data was never updated from the server.
     */
    override var lastModifiedTime by LongPref("last_modified_time", 0)
    override var lastModifiedBusTime by LongPref("last_modified_bus_time", 0)
    override var lastModifiedQuestTime by LongPref("last_modified_quest_time", 0)
    override var lastModifiedStoreTime by LongPref("last_modified_store_time", 0)
    override var lastModifiedContentTime by LongPref("last_modified_content_time", 0)
    override var lastModifiedTrashTime by LongPref("last_modified_trash_time", 0)
    /**
     * Not part of DatabaseUpdateTime, unlike the times above.
     */
    var lastModifiedRouteTime by LongPref("last_modified_route_time", 0)

    fun setDatabaseStructureSaved(databaseName: String, saved: Boolean) {
        // The key is the prefix plus the database name, for example "structure_saved_" + name. The
        // write is applied asynchronously.
        prefs.edit().putBoolean(STRUCTURE_SAVED + databaseName, saved).apply()
    }

    fun setDatabaseDataSaved(databaseName: String, saved: Boolean) {
        prefs.edit().putBoolean(DATA_SAVED + databaseName, saved).apply()
    }

    fun isDatabaseDataSaved(databaseName: String): Boolean = prefs.getBoolean(DATA_SAVED + databaseName, false)

    /**
     * Read back by isLatestDatabaseStructure, where an unstored version reads as -1.
     */
    fun setDatabaseVersion(databaseName: String, version: Int) {
        prefs.edit().putInt(VERSION + databaseName, version).apply()
    }

    /** Whether the structure of the database was saved in the given version */
    fun isLatestDatabaseStructure(databaseName: String, version: Int): Boolean =
        prefs.getBoolean(STRUCTURE_SAVED + databaseName, false) && prefs.getInt(VERSION + databaseName, -1) == version

    /**
     * Key prefixes: each database gets its own entry under each prefix.
     */
    companion object {
        private const val PREFERENCES_NAME = "database_manager_preferences"
        private const val STRUCTURE_SAVED = "structure_saved_"
        private const val DATA_SAVED = "data_saved_"
        private const val VERSION = "version_"
    }
}
