/*
 * Names the advertise table and its columns, plus an advertise_translation table that holds a
 * title and description for each LANG value.
 */
package pl.norririo.framework.treespot_database.tables.treespotTable

interface AdvertiseTable {
    companion object {
        const val TABLE_NAME = "advertise"
    }

    interface Translation {
        companion object {
            /**
             * Inside Translation this TABLE_NAME shadows the outer one, so ADVERTISE_ID expands to
             * advertise_translation.advertise_id and not to advertise.advertise_id.
             */
            const val TABLE_NAME = "advertise_translation"

            const val ADVERTISE_ID = "$TABLE_NAME.advertise_id"
            const val DESCRIPTION = "$TABLE_NAME.description"
            const val LANG = "$TABLE_NAME.lang"
            const val TITLE = "$TABLE_NAME.title"
        }
    }

    interface Columns {
        companion object {
            const val DATE_END = "$TABLE_NAME.date_end"
            const val DATE_START = "$TABLE_NAME.date_start"
            const val ID = "$TABLE_NAME.id"
            const val PHOTO = "$TABLE_NAME.photo"
            const val SLOT = "$TABLE_NAME.slot"
            const val URL = "$TABLE_NAME.url"
        }
    }
}
