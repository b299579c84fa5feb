/*
 * Names the item_has_category table, whose two qualified columns pair an item id with a category
 * id.
 */
package pl.norririo.framework.treespot_database.tables.treespotTable

interface ItemHasCategoryTable {
    interface Columns {
        companion object {
            const val CATEGORY_ID = "$TABLE_NAME.category_id"
            const val ITEM_ID = "$TABLE_NAME.item_id"
        }
    }

    companion object {
        const val TABLE_NAME = "item_has_category"

    }

}
