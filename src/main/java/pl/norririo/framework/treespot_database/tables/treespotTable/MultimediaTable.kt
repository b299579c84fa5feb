/*
 * Holds the SQL names for the multimedia table and its translation table. Each column is qualified
 * with its own table's name.
 */
package pl.norririo.framework.treespot_database.tables.treespotTable

interface MultimediaTable {

    companion object {
        const val TABLE_NAME = "multimedia"
    }

    interface Columns {
        companion object {
            const val ID = "$TABLE_NAME.id"
            const val TYPE = "$TABLE_NAME.type"
            const val ORDINARY = "$TABLE_NAME.ordinary"
            const val DATA = "$TABLE_NAME.data"
            const val AUTHOR = "$TABLE_NAME.author"
            const val ROLE = "$TABLE_NAME.role"
            /**
             * Built from ItemTable's name, this resolves to multimedia.item_id.
             */
            const val ITEM_ID = "$TABLE_NAME.${ItemTable.TABLE_NAME}_id"
        }
    }

    interface Translation {

        companion object {
            const val TRANSLATION_TABLE_NAME = "${TABLE_NAME}_translation"
            /**
             * Translation has no TABLE_NAME of its own, so TABLE_NAME here is multimedia, giving
             * multimedia_translation.multimedia_id. These three are plain vals, not const, so they
             * cannot appear in annotations or const expressions.
             */
            val MULTIMEDIA_ID = TRANSLATION_TABLE_NAME + ".${TABLE_NAME}_id"
            val LANG = TRANSLATION_TABLE_NAME + ".lang"
            val TITLE = TRANSLATION_TABLE_NAME + ".title"
        }
    }
}
