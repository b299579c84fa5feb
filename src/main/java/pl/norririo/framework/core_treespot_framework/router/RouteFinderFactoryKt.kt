/*
 * Extension functions that convert route segments, points and nodes into their navigation-model
 * counterparts. Segments are linked to nodes taken from a shared map.
 */
package pl.norririo.framework.core_treespot_framework.router

import pl.norririo.library.latLngAlt.LatLngAlt
import pl.norririo.library.navigationRouterLibrary.navigationModel.NavigationNode
import pl.norririo.library.navigationRouterLibrary.navigationModel.NavigationPoint
import pl.norririo.library.navigationRouterLibrary.navigationModel.NavigationSegment
import pl.norririo.treespot.coretreespotbridge.router.node.RouteNode
import pl.norririo.treespot.coretreespotbridge.router.point.RoutePoint
import pl.norririo.treespot.coretreespotbridge.router.segment.RouteSegment

/**
 * getValue throws NoSuchElementException if startNodeId or endNodeId is missing, so the map must
 * hold a node for both ids.
 */
fun RouteSegment.toNavigationSegment(nodeMap: Map<Int, NavigationNode>): NavigationSegment {
    val points = currentPoints.map { it.toNavigationPoint() }
    val startNode = nodeMap.getValue(startNodeId)
    val endNode = nodeMap.getValue(endNodeId)
    // The new segment is added to both endpoint nodes' segment lists. Converting the same segment
    // twice against one map would register it twice.
    return NavigationSegment(id, startNode, endNode, points, weight).apply {
        startNode.segments.add(this)
        endNode.segments.add(this)
        this.hidden = this@toNavigationSegment.hidden
    }
}

private fun RoutePoint.toNavigationPoint() = NavigationPoint(LatLngAlt.create(latitude, longitude, altitude))

/**
 * position must be non-null or this throws NullPointerException. Only latitude and longitude are
 * copied.
 */
fun RouteNode.toNavigationNode() = NavigationNode(
        id = id,
        position = LatLngAlt.create(position!!.latitude, position!!.longitude))
