/*
 * Names the trip_id, object_id and distance columns of the trip_has_object table, each qualified
 * as "trip_has_object.<column>".
 */
package pl.norririo.framework.treespot_database.tables.treespotTable

internal interface TripHasObjectTable {

    class Columns {

        companion object {
            const val TRIP_ID = "${TABLE_NAME}.trip_id"
            const val OBJECT_ID = "${TABLE_NAME}.object_id"
            const val DISTANCE = "${TABLE_NAME}.distance"
        }
    }

    companion object {
        const val TABLE_NAME = "trip_has_object"
    }
}
