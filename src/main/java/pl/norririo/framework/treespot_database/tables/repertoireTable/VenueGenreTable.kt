/*
 * Names the venue_genre table and its venue_genre_translation table; the translation constants
 * spell out the table name literally rather than using a TABLE_NAME.
 */
package pl.norririo.framework.treespot_database.tables.repertoireTable

interface VenueGenreTable {
    interface Columns {
        companion object {
            const val ID = "$TABLE_NAME.id"
            const val TYPE = "$TABLE_NAME.type"
        }
    }

    companion object {
        const val TABLE_NAME = "venue_genre"
    }

    interface Translation {
        companion object {
            const val LANG = "venue_genre_translation.lang"
            const val VENUE_GENRE_ID = "venue_genre_translation.venue_genre_id"
            /**
             * NAME carries an SQL alias, so it fits only in a select list, and the result column
             * comes back as venue_genre_name instead of name.
             */
            const val NAME = "venue_genre_translation.name as venue_genre_name"
            const val TABLE_NAME = "venue_genre_translation"
        }
    }
}
