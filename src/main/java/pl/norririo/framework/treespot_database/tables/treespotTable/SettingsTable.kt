/*
 * Names the key and value columns of the setting table as qualified strings such as "setting.key".
 */
package pl.norririo.framework.treespot_database.tables.treespotTable

internal interface SettingsTable {

    interface Columns {

        companion object {
            const val KEY = "${TABLE_NAME}.key"
            const val VALUE = "${TABLE_NAME}.value"
        }
    }

    companion object {
        const val TABLE_NAME = "setting"
    }
}
