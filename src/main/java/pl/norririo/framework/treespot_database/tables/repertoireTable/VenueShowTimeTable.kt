/*
 * Names the venue_show_time table, whose columns pair a show item id and a venue item id with a
 * time, all qualified with the table name.
 */
package pl.norririo.framework.treespot_database.tables.repertoireTable

interface VenueShowTimeTable {
    interface Columns {
        companion object {
            const val SHOW_ITEM_ID = "$TABLE_NAME.show_item_id"
            const val TIME = "$TABLE_NAME.time"
            const val VENUE_ITEM_ID = "$TABLE_NAME.venue_item_id"
        }
    }

    companion object {
        const val TABLE_NAME = "venue_show_time"
    }
}
