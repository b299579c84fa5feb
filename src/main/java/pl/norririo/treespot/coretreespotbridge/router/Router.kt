/*
 * Indexes route segments by id in segmentMap and, when asked, stores each segment's north-east and
 * south-west corners from its internal points. Subclasses override nodes and styleMap, which
 * default to empty.
 */
package pl.norririo.treespot.coretreespotbridge.router

import com.google.android.gms.maps.model.LatLngBounds
import pl.norririo.library.android_utils_library.location.toLatLng
import pl.norririo.treespot.coretreespotbridge.router.node.RouteNode
import pl.norririo.treespot.coretreespotbridge.router.segment.RouteSegment
import pl.norririo.treespot.coretreespotbridge.router.segment.SegmentStylesMap

open class Router(
    val allSegments: List<RouteSegment>,
    calculateBounds: Boolean = true
) {

    /**
     * Filled in init; subclasses look segments up here by id.
     */
    val segmentMap: HashMap<Int, RouteSegment> =
        HashMap()

    open val styleMap: SegmentStylesMap =
        SegmentStylesMap(mapOf())

    open val nodes: List<RouteNode> =
        listOf()

    init {
        // Duplicate segment ids keep the last segment.
        allSegments.map {
            segmentMap.put(key = it.id, value = it)
        }

        if (calculateBounds) {
            allSegments.forEach { routeSegment: RouteSegment ->
                val boundsBuilder: LatLngBounds.Builder =
                    LatLngBounds.Builder()
                // A segment with no internal points makes build() throw IllegalStateException.
                routeSegment.internalPoints.forEach {
                    boundsBuilder.include(it.latLong)
                }
                val latLngBounds: LatLngBounds =
                    boundsBuilder.build()
                routeSegment.northEast = latLngBounds.northeast.toLatLng()
                routeSegment.southWest = latLngBounds.southwest.toLatLng()
            }
        }
    }


}
