/*
 * Fills a RouteSegment with its bounding box, color, distance, end and start node ids and zoom
 * from the route_segment columns. convert reads indexes by position, so the order of the nine
 * entries in getColumns fixes which column lands in which field, and it returns 9. The four bound
 * columns are read into locals first because each corner is built only after both values of its
 * pair are known.
 */
package pl.norririo.framework.guide.converters.router

import android.database.Cursor
import pl.norririo.framework.core_database.converterSystem.ConverterImpl
import pl.norririo.library.latLngAlt.LatLng
import pl.norririo.treespot.coretreespotbridge.router.segment.RouteSegment

open class RouteSegmentConverter : ConverterImpl<RouteSegment>() {
    override fun getColumns(): MutableList<String>
        = mutableListOf(
            "route_segment.max_latitude",
            "route_segment.max_longitude",
            "route_segment.min_latitude",
            "route_segment.min_longitude",
            "route_segment.color",
            "route_segment.distance",
            "route_segment.node_end_id",
            "route_segment.node_start_id",
            "route_segment.zoom"
        )

    override fun createInstance(id: Int): RouteSegment {
        return RouteSegment(id = id)
    }

    override fun convert(cursor: Cursor, entity: RouteSegment): Int {
        /**ROUTE_SEGMENT.MAX_LATITUDE*/
        val maxLatitudeIndex = indexes[0]
        val maxLatitude = if (maxLatitudeIndex != -1) cursor.getDouble(maxLatitudeIndex) else 0.0
        /**ROUTE_SEGMENT.MAX_LONGITUDE*/
        val maxLongitudeIndex = indexes[1]
        val maxLongitude = if (maxLongitudeIndex != -1) cursor.getDouble(maxLongitudeIndex) else 0.0
        //------------------------------
        /**ROUTE_SEGMENT.MIN_LATITUDE*/
        val minLatitudeIndex = indexes[2]
        val minLatitude = if (minLatitudeIndex != -1) cursor.getDouble(minLatitudeIndex) else 0.0
        /**ROUTE_SEGMENT.MIN_LONGITUDE*/
        val minLongitudeIndex = indexes[3]
        val minLongitude = if (minLongitudeIndex != -1) cursor.getDouble(minLongitudeIndex) else 0.0
        //------------------------------
        /**ROUTE_SEGMENT.COLOR*/
        val colorIndex = indexes[4]
        if (colorIndex != -1) {
            entity.color = cursor.getInt(colorIndex)
        }
        // A corner is built only when both its values are nonzero; a missing column counts as 0.0,
        // so minLatitude 50.1 with minLongitude 0.0 also takes the fallback.
        if (minLatitude != 0.0 && minLongitude != 0.0) {
            entity.southWest = LatLng.create(minLatitude, minLongitude)
        } else {
            // The fallback puts southWest at (90, 180) and, below, northEast at (-90, -180), so a
            // segment without bounds gets a box whose south-west corner lies north and east of its
            // north-east corner.
            entity.southWest = LatLng.create(90.0, 180.0)
        }
        if (maxLatitude != 0.0 && maxLongitude != 0.0) {
            entity.northEast = LatLng.create(maxLatitude, maxLongitude)
        } else {
            entity.northEast = LatLng.create(-90.0, -180.0)
        }
        /**ROUTE_SEGMENT.DISTANCE*/
        val distanceIndex = indexes[5]
        if (distanceIndex != -1) {
            // weight follows distance only when the distance column is present; otherwise both
            // keep their earlier values.
            entity.distance = cursor.getDouble(distanceIndex)
            /** Weight is the same value as distance*/
            entity.weight = entity.distance
        }
        /**ROUTE_SEGMENT.NODE_END_ID*/
        val endNodeIdIndex = indexes[6]
        if (endNodeIdIndex != -1) {
            entity.endNodeId = cursor.getInt(endNodeIdIndex)
        }
        /**ROUTE_SEGMENT.NODE_START_ID*/
        val startNodeIdIndex = indexes[7]
        if (startNodeIdIndex != -1) {
            entity.startNodeId = cursor.getInt(startNodeIdIndex)
        }
        /**ROUTE_SEGMENT.ZOOM*/
        val zoomIndex = indexes[8]
        if (zoomIndex != -1) {
            entity.zoom = cursor.getInt(zoomIndex)
        }
        return 9
    }
}
