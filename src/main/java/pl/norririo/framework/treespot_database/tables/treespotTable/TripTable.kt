/*
 * Provides qualified column names for the trip table, so DURATION becomes "trip.duration".
 */
package pl.norririo.framework.treespot_database.tables.treespotTable

internal interface TripTable {

    interface Columns {

        companion object {
            const val ITEM_ID = "${TABLE_NAME}.item_id"
            const val DURATION = "${TABLE_NAME}.duration"
            /**
             * The constant name and the stored column differ: DURATION_REVERSED maps to
             * "trip.duration_rev".
             */
            const val DURATION_REVERSED = "${TABLE_NAME}.duration_rev"
            const val DIFFICULTY = "${TABLE_NAME}.difficulty"
            const val DISTANCE = "${TABLE_NAME}.distance"
        }
    }

    companion object {
        const val TABLE_NAME = "trip"
    }
}
