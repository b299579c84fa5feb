/*
 * Holds the settings used to open and fill the SQLite database: cursor factory, version, name,
 * structure and data file names, preferences file, API base address and interferers. Only
 * apiBaseAddress and databaseInterferers have no default.
 */
package pl.norririo.framework.core_database.main

import android.database.sqlite.SQLiteDatabase

data class DatabaseConfiguration(
        val dataBaseFactory: SQLiteDatabase.CursorFactory? = null,
        val dataBaseVersion: Int = 1,
        //DON'T EVER TOUCH UNLESS YOU KNOW WHAT YOU ARE DOING!
        val groupdId: Int = 1,
        val dataBaseName: String = "treespot.db",
        val databaseStructureFile: String = "structure.json",
        val databaseDataFile: String = "database.json",
        val apiBaseAddress : String,
        val databaseInterferers : List<DatabaseInterferer>,
        val preferencesName: String = "database_manager_preferences"
) {
    companion object {
        /**
         * Shared file name, kept as a constant apart from the per-instance settings.
         */
        const val UPDATE_TIME_JSON_NAME: String = "update_time.json"
    }
}
