/*
 * Names the store table and its per-language translation table; most columns are written as
 * "store.column" and translation columns as "store_translation.column", each built from whichever
 * TABLE_NAME is nearest in scope.
 */
package pl.norririo.framework.treespot_database.tables.mallTable

interface StoreTable {

    companion object {
        const val TABLE_NAME = "store"
    }

    interface Columns {
        companion object {
            const val ID = "$TABLE_NAME.id"
            const val EMAIL = "$TABLE_NAME.email"
            const val WWW = "$TABLE_NAME.website"
            const val PHONE = "$TABLE_NAME.phone"
            /**
             * SUNDAY_OPENED, PHOTO_ID, OLD_CODE, HAS_PROMOTIONS and NEW_OPEN carry no table
             * prefix, unlike their neighbours, so each is only the bare column name.
             */
            const val SUNDAY_OPENED = "sunday_opened"
            const val ADDRESS = "$TABLE_NAME.address"
            const val LOGO = "$TABLE_NAME.logo"
            const val PHOTO_ID = "photo_id"
            const val LOGO_APP = "$TABLE_NAME.logo_app"
            const val OLD_CODE = "old_code"
            const val LEVEL = "$TABLE_NAME.level"
            const val HAS_PROMOTIONS = "has_promotions"
            const val NEW_OPEN = "new_open"
            const val CODE = "$TABLE_NAME.code"
            const val THUMB_ID = "$TABLE_NAME.thumb_id"
        }
    }

    interface Translation {
        companion object {
            const val TABLE_NAME = "store_translation"
            const val STORE_ID = "$TABLE_NAME.store_id"
            const val LANG = "$TABLE_NAME.lang"
            const val NAME = "$TABLE_NAME.name"
            const val DESCRIPTION = "$TABLE_NAME.description"
            const val KEYWORDS = "$TABLE_NAME.keywords"
        }
    }
}
