/*
 * Names the route_point table and its columns, each qualified as route_point.<column>.
 */
package pl.norririo.framework.treespot_database.tables.treespotTable

interface RoutePointTable {

    companion object {
        const val TABLE_NAME = "route_point"
    }

    interface Columns {

        companion object {
            const val ID = "$TABLE_NAME.id"
            /**
             * Built from RouteSegmentTable's name, this resolves to route_point.route_segment_id.
             */
            const val ROUTE_SEGMENT_ID = "$TABLE_NAME.${RouteSegmentTable.TABLE_NAME}_id"
            const val ZOOM = "$TABLE_NAME.zoom"
            const val LATITUDE = "$TABLE_NAME.latitude"
            const val LONGITUDE = "$TABLE_NAME.longitude"
            const val ELEVATION = "$TABLE_NAME.elevation"
        }
    }
}
