/*
 * Gives the four trip_has_route_segment column names as constants, each prefixed with the table
 * name, so TRIP_ID reads "trip_has_route_segment.trip_id".
 */
package pl.norririo.framework.treespot_database.tables.treespotTable

internal interface TripHasRouteSegmentTable {

    interface Columns {

        companion object {
            const val TRIP_ID = "${TABLE_NAME}.trip_id"
            const val SEQUENCE = "${TABLE_NAME}.sequence"
            const val ROUTE_SEGMENT_ID = "${TABLE_NAME}.route_segment_id"
            const val REVERSE = "${TABLE_NAME}.reverse"
        }
    }

    companion object {
        const val TABLE_NAME = "trip_has_route_segment"
    }
}
