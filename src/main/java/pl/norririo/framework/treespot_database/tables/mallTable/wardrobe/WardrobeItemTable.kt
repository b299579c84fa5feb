/*
 * Names the changing_room_item table and its columns as table-qualified strings for building SQL.
 */
package pl.norririo.framework.treespot_database.tables.mallTable.wardrobe

interface WardrobeItemTable {
    interface Columns {
        companion object {
            /**
             * Each constant is built at compile time from TABLE_NAME, e.g. PRICE becomes
             * changing_room_item.price.
             */
            const val COLLECTION_ID = "$TABLE_NAME.collection_id"
            const val ID = "$TABLE_NAME.id"
            const val NAME = "$TABLE_NAME.name"
            const val PHOTO_NAME = "$TABLE_NAME.photo_name"
            const val PRICE = "$TABLE_NAME.price"
            const val STORE_ID = "$TABLE_NAME.store_id"
        }
    }

    companion object {
        const val TABLE_NAME = "changing_room_item"
    }
}
