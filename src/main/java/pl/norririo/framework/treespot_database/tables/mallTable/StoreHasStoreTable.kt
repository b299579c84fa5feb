/*
 * Names the table pairing one store with another, with STORE_ID and RELATED_STORE_ID both
 * qualified by "store_has_store".
 */
package pl.norririo.framework.treespot_database.tables.mallTable

interface StoreHasStoreTable {

    companion object {
        const val TABLE_NAME = "store_has_store"
    }

    interface Columns {
        companion object {
            const val STORE_ID = "$TABLE_NAME.store_id"
            const val RELATED_STORE_ID = "$TABLE_NAME.related_store_id"
        }
    }
}
