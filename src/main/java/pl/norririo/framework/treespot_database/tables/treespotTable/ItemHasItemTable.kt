/*
 * Names the item_has_item table, with two columns qualified as item_has_item.item_1 and
 * item_has_item.item_2.
 */
package pl.norririo.framework.treespot_database.tables.treespotTable

interface ItemHasItemTable {
    interface Columns {
        companion object {
            const val ITEM_1 = "$TABLE_NAME.item_1"
            const val ITEM_2 = "$TABLE_NAME.item_2"
        }
    }

    companion object {
        const val TABLE_NAME = "item_has_item"
    }
}
