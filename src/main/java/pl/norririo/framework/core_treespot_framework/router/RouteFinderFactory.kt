/*
 * Builds a route finder from route segments. It converts each distinct node once, links every
 * segment to those shared nodes, and wraps the result in a RouterRouteFinder with the factory's
 * speed map.
 */
package pl.norririo.framework.core_treespot_framework.router

import pl.norririo.library.navigationEngine.routeFinder.RouteFinder
import pl.norririo.library.navigationRouterLibrary.RouterRouteFinder
import pl.norririo.library.navigationRouterLibrary.speed.SpeedMap
import pl.norririo.library.units.distance.kilometers
import pl.norririo.treespot.coretreespotbridge.router.segment.RouteSegment

class RouteFinderFactory(val speedMap: SpeedMap) {
    fun create(segments: List<RouteSegment>): RouteFinder = createNew(segments)

    private fun createNew(segments: List<RouteSegment>): RouterRouteFinder {
        // Null start or end nodes are dropped and nodes are keyed by id. If two entries share an
        // id, the later one wins, so each id maps to exactly one NavigationNode.
        val nodeMap = segments.flatMap { listOfNotNull(it.startNode, it.endNode) }.associateBy { it.id }.mapValues { it.value.toNavigationNode() }
        val routes = segments.map { it.toNavigationSegment(nodeMap) }
        // The distance argument is fixed at 20 kilometers for every finder built here.
        return RouterRouteFinder(routes, speedMap, 20.kilometers)
    }
}
