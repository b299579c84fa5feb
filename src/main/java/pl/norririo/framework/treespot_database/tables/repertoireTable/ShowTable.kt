/*
 * Lists the column names of the show table as compile-time strings of the form show.<column>, for
 * use in SELECT and JOIN clauses.
 */
package pl.norririo.framework.treespot_database.tables.repertoireTable

interface ShowTable {
    interface Columns {
        companion object {
            const val AUTHOR = "$TABLE_NAME.author"
            const val CAST = "$TABLE_NAME.cast"
            const val CINEMATOGRAPHY = "$TABLE_NAME.cinematography"
            const val COUNTRY = "$TABLE_NAME.country"
            const val DESIGN = "$TABLE_NAME.design"
            const val DIRECTOR = "$TABLE_NAME.director"
            const val DURATION = "$TABLE_NAME.duration"
            const val GENRE_ID = "$TABLE_NAME.genre_id"
            /**
             * ITEM_ID has the same column name as EventTable's ITEM_ID; the show. prefix keeps the
             * two apart when both tables are in one query.
             */
            const val ITEM_ID = "$TABLE_NAME.item_id"
            const val MUSIC = "$TABLE_NAME.music"
            const val ORIGINAL_TITLE = "$TABLE_NAME.original_title"
            const val PHOTO_ID = "photo_id"
            const val PRODUCTION_YEAR = "$TABLE_NAME.production_year"
            const val RELEASE_DATE = "$TABLE_NAME.release_date"
            const val RELEASE_DATE_PL = "$TABLE_NAME.release_date_pl"
            const val TYPE = "$TABLE_NAME.type"
            const val URL = "$TABLE_NAME.url"
            const val WRITER = "$TABLE_NAME.writer"
        }
    }

    /**
     * The prefixed constants above are built from TABLE_NAME, so changing it changes all of them
     * together.
     */
    companion object {
        const val TABLE_NAME = "show"
    }
}
