/*
 * Names the route_segment table and its columns, each qualified as route_segment.<column>. Its
 * TABLE_NAME is reused by RoutePointTable, RouteSegmentHasTagValueTable and RouteSegmentTagTable
 * to build their own names, so changing it renames those as well.
 */
package pl.norririo.framework.treespot_database.tables.treespotTable

interface RouteSegmentTable {
    companion object {
        const val TABLE_NAME = "route_segment"
    }

    interface Columns {

        companion object {
            const val ID = "$TABLE_NAME.id"
            const val ZOOM = "$TABLE_NAME.zoom"
            const val COLOR = "$TABLE_NAME.color"
            /**
             * These two are written out literally rather than built from
             * RouteNodeTable.TABLE_NAME. They give route_segment.node_start_id and
             * route_segment.node_end_id.
             */
            const val NODE_START_ID = "$TABLE_NAME.node_start_id"
            const val NODE_END_ID = "$TABLE_NAME.node_end_id"
            const val DISTANCE = "$TABLE_NAME.distance"
            const val MIN_LATITUDE = "$TABLE_NAME.min_latitude"
            const val MIN_LONGITUDE = "$TABLE_NAME.min_longitude"
            const val MAX_LATITUDE = "$TABLE_NAME.max_latitude"
            const val MAX_LONGITUDE = "$TABLE_NAME.max_longitude"
        }
    }
}
