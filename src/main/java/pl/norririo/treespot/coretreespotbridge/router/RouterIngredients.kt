/*
 * Plain holder of raw routing data for NavigationRouter: points are attached to segments by
 * segmentId, nodes linked by the segments' start and end ids, and styleMap wrapped in
 * SegmentStylesMap.
 */
package pl.norririo.treespot.coretreespotbridge.router

import pl.norririo.treespot.coretreespotbridge.router.node.RouteNode
import pl.norririo.treespot.coretreespotbridge.router.point.RoutePoint
import pl.norririo.treespot.coretreespotbridge.router.segment.IdSegmentStyle
import pl.norririo.treespot.coretreespotbridge.router.segment.RouteSegment

class RouterIngredients(
    val routePoints: List<RoutePoint>,
    val routeNodes: List<RouteNode>,
    val routeSegments: List<RouteSegment>,
    val styleMap: HashMap<Int, List<IdSegmentStyle>>
)
