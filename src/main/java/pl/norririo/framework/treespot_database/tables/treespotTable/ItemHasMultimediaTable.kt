/*
 * Names the item_has_multimedia table, which pairs an item id with a multimedia id plus a SEQUENCE
 * column, each qualified with the table name.
 */
package pl.norririo.framework.treespot_database.tables.treespotTable

interface ItemHasMultimediaTable {
    interface Columns {
        companion object {
            const val ITEM_ID = "$TABLE_NAME.item_id"
            const val MULTIMEDIA_ID = "$TABLE_NAME.multimedia_id"
            const val SEQUENCE = "$TABLE_NAME.sequence"
        }
    }

    companion object {
        const val TABLE_NAME = "item_has_multimedia"
    }
}
