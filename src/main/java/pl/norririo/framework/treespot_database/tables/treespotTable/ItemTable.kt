/*
 * Holds the SQL names for the item table and its translation table. Most columns are qualified as
 * item.<column>. MultimediaTable and OpenTimePeriodTable build their item_id columns from
 * ItemTable.TABLE_NAME, so changing it renames those columns as well.
 */
package pl.norririo.framework.treespot_database.tables.treespotTable

interface ItemTable {

    companion object {
        const val TABLE_NAME = "item"
    }

    interface Columns {

        companion object {
            const val ID = "$TABLE_NAME.id"
            const val TYPE = "$TABLE_NAME.type"
            const val CATEGORY_ID = "$TABLE_NAME.category_id"
            const val LATITUDE = "$TABLE_NAME.latitude"
            const val LONGITUDE = "$TABLE_NAME.longitude"
            const val ADDRESS = "$TABLE_NAME.address"
            const val POST_CITY_ID = "$TABLE_NAME.post_city_id"
            const val CITY_ID = "$TABLE_NAME.city_id"
            const val POSTAL_CODE = "$TABLE_NAME.postal_code"
            const val EMAIL = "$TABLE_NAME.email"
            const val PHONE = "$TABLE_NAME.phone"
            const val WWW = "$TABLE_NAME.www"
            const val DATE_ADD = "$TABLE_NAME.date_add"
            const val DATE_MODIFY = "$TABLE_NAME.date_modify"
            const val DATE_EXPIRE = "$TABLE_NAME.date_expire"
            const val PARENT_ID = "$TABLE_NAME.parent_id"
            const val RECOMMENDED = "$TABLE_NAME.recommended"
            const val WEIGHT = "$TABLE_NAME.weight"
            const val CREATED_BY_USER_ID = "$TABLE_NAME.created_by_user_id"
            /**
             * Unlike the columns above, these five carry no item. prefix. They are bare names such
             * as photo_id and distance_from_user, not table-qualified references.
             */
            const val PHOTO_ID = "photo_id"
            const val IS_IN_PLANNER = "is_in_planner"
            const val IS_AUDIOGUIDE = "is_audioguide"
            const val DISTANCE_FROM_USER = "distance_from_user"
            const val OPEN = "open"
        }
    }

    interface Translation {
        companion object {
            /**
             * Inside Translation, this TABLE_NAME shadows the outer item name. Unqualified uses
             * below therefore resolve to item_translation.
             */
            const val TABLE_NAME: String = "${ItemTable.TABLE_NAME}_translation"
            /**
             * plus appends _id to the outer name, giving item_translation.item_id. The explicit
             * ItemTable prefix is needed because a bare TABLE_NAME here means item_translation.
             */
            const val ITEM_ID: String = "$TABLE_NAME.${ItemTable.TABLE_NAME.plus("_id")}"
            const val LANG: String = "$TABLE_NAME.lang"
            const val NAME: String = "$TABLE_NAME.name"
            const val DESCRIPTION: String = "$TABLE_NAME.description"
            const val TAGS = "$TABLE_NAME.tags"
        }
    }
}
