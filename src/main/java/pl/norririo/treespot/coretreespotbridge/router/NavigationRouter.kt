/*
 * Builds a routing graph from RouterIngredients: the superclass indexes segments by id, then this
 * class attaches each point to its segment, drops repeated coordinates within each segment, and
 * links segments and nodes both ways. Bounds are not calculated, since the superclass init runs
 * before any points here are attached.
 */
package pl.norririo.treespot.coretreespotbridge.router

import com.google.android.gms.maps.model.LatLng
import pl.norririo.treespot.coretreespotbridge.router.node.RouteNode
import pl.norririo.treespot.coretreespotbridge.router.point.RoutePoint
import pl.norririo.treespot.coretreespotbridge.router.segment.RouteSegment
import pl.norririo.treespot.coretreespotbridge.router.segment.SegmentStylesMap

class NavigationRouter(
    ingredients: RouterIngredients
) : Router(
    allSegments = ingredients.routeSegments,
    calculateBounds = false
) {
    override val nodes: List<RouteNode> =
        ingredients.routeNodes

    override val styleMap: SegmentStylesMap =
        SegmentStylesMap(
            map = ingredients.styleMap
        )

    init {
        // Create a nodeMap with nodes
        val nodeMap: HashMap<Int, RouteNode> =
            HashMap()
        // Duplicate node ids keep the last node; a segment whose start or end id is not found gets
        // a null node there and is not listed on any node for that end.
        nodes.map {
            nodeMap.put(
                key = it.id,
                value = it
            )
        }

        // Add points to the segment
        ingredients.routePoints.map {
            // Points whose segmentId matches no segment are dropped without error.
            segmentMap[it.segmentId]?.internalPoints?.add(  // Assign routePoint to the correct segment
                element = it
            )
        }

        // Cycle all segments
        allSegments.map { segment ->
            // Connecting with nodes
            val startNode: RouteNode? =
                nodeMap[segment.startNodeId]

            val endNode: RouteNode? =
                nodeMap[segment.endNodeId]

            // Clear common points
            val internalPoints: MutableList<RoutePoint> =
                segment.internalPoints
            val cleanedPoints: MutableSet<LatLng> =
                mutableSetOf<LatLng>()
            val filteredRoutePoints: MutableList<RoutePoint> =
                internalPoints.mapNotNull { // Only unique latLng points
                    // Set add returns false for a coordinate already seen, so the first occurrence
                    // wins and order holds: A, B, A, C becomes A, B, C.
                    if (cleanedPoints.add(it.latLong)) {
                        it
                    } else {
                        null
                    }
                }.toMutableList()
            segment.setPoints(filteredRoutePoints)
            // Assigned after setPoints so currentPoints takes the list as setPoints leaves it.
            segment.currentPoints = segment.internalPoints

            // Inflating segmentsNode
            startNode?.segments?.add(
                element = segment
            )

            // If start and end ids are equal, that node lists the segment twice.
            endNode?.segments?.add(
                element = segment
            )

            // Update segment
            segment.startNode = startNode
            segment.endNode = endNode
        }
    }
}
