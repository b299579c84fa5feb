/*
 * Names the event table and its columns as qualified strings; for example, OBJECT_ID becomes
 * event.object_id, which stays unambiguous when joined tables share a column name.
 */
package pl.norririo.framework.treespot_database.tables.treespotTable

interface EventTable {
    interface Columns {
        companion object {
            const val DATE_END = "$TABLE_NAME.date_end"
            const val DATE_START = "$TABLE_NAME.date_start"
            const val ITEM_ID = "$TABLE_NAME.item_id"
            const val OBJECT_ID = "$TABLE_NAME.object_id"
        }
    }

    companion object {
        const val TABLE_NAME = "event"
    }
}
