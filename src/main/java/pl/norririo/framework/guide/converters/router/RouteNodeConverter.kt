/*
 * Fills a RouteNode's elevation and position from the route_node columns, reading indexes by
 * position in getColumns order and returning 3, the column count.
 */
package pl.norririo.framework.guide.converters.router

import android.database.Cursor
import pl.norririo.framework.core_database.converterSystem.ConverterImpl
import pl.norririo.library.latLngAlt.BaseLatLngAlt
import pl.norririo.treespot.coretreespotbridge.router.node.RouteNode

open class RouteNodeConverter : ConverterImpl<RouteNode>() {
    override fun getColumns(): MutableList<String>
        = mutableListOf(
            "route_node.elevation",
            "route_node.latitude",
            "route_node.longitude",
        )

    override fun createInstance(id: Int): RouteNode {
        return RouteNode(id = id)
    }

    override fun convert(cursor: Cursor, entity: RouteNode) : Int {
        /**ROUTE_NODE.ELEVATION*/
        val elevationIndex = indexes[0]
        if (elevationIndex != -1) {
            entity.elevation = cursor.getDouble(elevationIndex)
        }
        /**ROUTE_NODE.LATITUDE*/
        val latitudeIndex = indexes[1]
        val latitude = if (latitudeIndex != -1) cursor.getDouble(latitudeIndex) else 0.0
        /**ROUTE_NODE.LONGITUDE*/
        val longitudeIndex = indexes[2]
        val longitude = if (longitudeIndex != -1) cursor.getDouble(longitudeIndex) else 0.0
        // A missing coordinate column reads as 0.0, and either coordinate being exactly 0.0 leaves
        // position unset; for example latitude 0.0 with longitude 21.0 gives no position.
        // Elevation is kept only in its own field, not in BaseLatLngAlt.
        if (latitude != 0.0 && longitude != 0.0) {
            entity.position = BaseLatLngAlt(latitude, longitude)
        }
        return 3
    }
}
