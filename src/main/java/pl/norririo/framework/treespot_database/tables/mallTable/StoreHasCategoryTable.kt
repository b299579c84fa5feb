/*
 * Names the link table between stores and categories and its two qualified columns, such as
 * "store_has_category.category_id".
 */
package pl.norririo.framework.treespot_database.tables.mallTable

interface StoreHasCategoryTable {
    companion object {
        const val TABLE_NAME = "store_has_category"
    }

    interface Columns {
        companion object {
            const val STORE_ID = "$TABLE_NAME.store_id"
            const val CATEGORY_ID = "$TABLE_NAME.category_id"
        }
    }
}
