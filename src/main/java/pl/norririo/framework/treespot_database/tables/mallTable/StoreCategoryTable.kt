/*
 * Names the store category table and its translation table, writing each column as a
 * table-qualified string such as "store_category.parent_id".
 */
package pl.norririo.framework.treespot_database.tables.mallTable

interface StoreCategoryTable {

    companion object {
        const val TABLE_NAME = "store_category"
    }

    interface Columns {
        companion object {
            const val ID = "$TABLE_NAME.id"
            const val PARENT_ID = "$TABLE_NAME.parent_id"
            const val SEQUENCE = "$TABLE_NAME.sequence"
            const val BACKGROUND_ID = "$TABLE_NAME.background_id"
            const val SPRITE_CODES = "$TABLE_NAME.sprite_codes"
            const val LOGO = "$TABLE_NAME.logo"
        }
    }

    interface Translation {
        companion object {
            const val TABLE_NAME = "store_category_translation"
            /**
             * Prefixed by the inner TABLE_NAME, which hides the outer one; being plain val rather
             * than const, these are set when the companion initialises.
             */
            val STORE_CATEGORY_ID = "$TABLE_NAME.store_category_id"
            val LANG = "$TABLE_NAME.lang"
            val TITLE = "$TABLE_NAME.title"
        }
    }
}
