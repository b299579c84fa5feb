/*
 * Finds a route over a graph of NavigationSegment edges joined by NavigationNode vertices.
 * findRoute snaps both locations to the nearest non-hidden segment within maxDistance, then either
 * walks the points of one segment or splits both segments at the snapped points and runs a
 * shortest-path search between the resulting nodes. Search state lives on the nodes themselves
 * (distance, previous, type), so it is reset before each run and again after a path is read out.
 */
package pl.norririo.treespot.trailNetworkMap.navigation.legacy

import pl.norririo.library.latLngAlt.LatLng
import pl.norririo.library.latLngAlt.LatLngAlt
import pl.norririo.library.navigationRouterLibrary.NavigationRoute
import pl.norririo.library.navigationRouterLibrary.navigationModel.NavigationNode
import pl.norririo.library.navigationRouterLibrary.navigationModel.NavigationPoint
import pl.norririo.library.navigationRouterLibrary.navigationModel.NavigationPointType
import pl.norririo.library.navigationRouterLibrary.navigationModel.NavigationSegment
import pl.norririo.library.navigationRouterLibrary.navigationModel.NodeType
import pl.norririo.library.units.distance.Distance
import pl.norririo.library.units.distance.meters

class NavigationSegments(
    private val segments: List<NavigationSegment>,
    private val maxDistance: Distance
) {

    /**
     * Hidden segments are never snapped to, and the search never crosses them.
     */
    private val notHidden = segments.filter { !it.hidden }

    /**
     * Returns null when either location is beyond maxDistance of every non-hidden segment, or when
     * the search finds no path.
     */
    fun findRoute(start: LatLng, destination: LatLng): NavigationRoute? {

        // Gathers every node, hidden segments included, so that clearNodes resets all search
        // state; the set drops nodes shared between segments, and null middle nodes are filtered
        // out later.
        val nodes = HashSet<NavigationNode?>().apply {

            segments.forEach { segment ->

                add(segment.startNode)
                add(segment.endNode)
                add(segment.middleNode)

            }
        }

        val startPoint = NavigationSegment.findNearestPoint(start, notHidden, maxDistance) ?: return null
        val endPoint = NavigationSegment.findNearestPoint(destination, notHidden, maxDistance) ?: return null

        val startSegment = startPoint.segmentClosestToLocation()
        val endSegment = endPoint.segmentClosestToLocation()

        // middleNode is cleared before splitting and again after the search, so every call starts
        // both segments without one.
        startSegment.middleNode = null
        endSegment.middleNode = null

        if (startSegment.id == endSegment.id) {

            return findRouteInTheSameSegment(startSegment, startPoint, endPoint)
        }

        val startNode = startSegment.splitInPoint(startPoint)
        val endNode = endSegment.splitInPoint(endPoint)

        val routeFromNodeToNode = findRouteFromNodeToNode(nodes.filterNotNull(), startNode!!, endNode!!)

        startSegment.middleNode = null
        endSegment.middleNode = null

        return routeFromNodeToNode
    }

    // Dijkstra-style shortest path search over the segment graph
    private fun findRouteFromNodeToNode(
        nodes: List<NavigationNode>,
        start: NavigationNode,
        destination: NavigationNode
    ): NavigationRoute? {

        // start and destination are set after the reset so that their values override it.
        nodes.clearNodes()

        start.distance = .0

        start.type = NodeType.START

        destination.distance = Double.MAX_VALUE

        destination.type = NodeType.FINISH

        // Counts how often the destination was met as a neighbour; the loop stops when this count
        // reaches the destination's segment count.
        var endCount = 0

        val queue = mutableListOf<NavigationNode>().apply {

            add(start)

        }

        // Picks the queued node with the lowest distance by a linear scan; on ties the earliest
        // queued node wins.
        while (queue.size > 0) {

            var node: NavigationNode? = null

            queue.forEach {

                if (node == null || it.distance < node!!.distance) {

                    node = it
                }
            }

            if (node != null) {

                val theNode = node!!

                queue.remove(theNode)

                theNode.segments.forEach { segment ->

                    if (segment.hidden) {

                        return@forEach
                    }

                    val nei = segment.oppositeTo(theNode.id) ?: return@forEach

                    val weight = segment.weightFromNode(theNode)

                    val calcDistance = theNode.distance + weight

                    // Diagnostic output to stdout only.
                    if (nei.type == NodeType.FINISH) {

                        println("END nei. distance $calcDistance < neighbour Distance ${nei.distance} ")

                        if (calcDistance < nei.distance) {

                            println("END chaning prev from ${nei.previous?.id} to ${theNode.id}")

                        }
                    }

                    // Relaxation example: a node at 120.0 plus a weight of 30.0 lowers a neighbour
                    // at 200.0 to 150.0. Only NORMAL nodes not already queued are added, so START
                    // and FINISH are never expanded from here.
                    if (calcDistance < nei.distance) {

                        nei.distance = calcDistance

                        nei.previous = theNode

                        nei.type.let { if (it == NodeType.NORMAL && !queue.contains(nei)) queue.add(nei) }
                    }

                    if (endCount == 1) {

                        destination.printPath()
                    }

                    if (nei.type == NodeType.FINISH) {

                        endCount++

                        destination.printPath()

                    }

                }
            }

            if (endCount == destination.segments.size) {

                break
            }
        }

        var route: NavigationRoute? = null

        if (endCount > 0) {

            queue.clear()

            // Following the previous links fills queue in reverse order: destination first, start
            // last.
            var end: NavigationNode? = destination

            while (end != null) {

                queue.add(end)

                end = end.previous
            }

            val navigationPoints = mutableListOf<NavigationPoint>()

            // Example: the path start→A→destination gives queue [destination, A, start]; i=2 adds
            // start→A minus its last point, and i=1 adds A→destination in full, with its first
            // point marked CROSS.
            for (i in queue.size - 1 downTo 1) {

                val node = queue[i]

                val next = queue[i - 1]

                val segment = node.segmentToNode(next) ?: continue

                val nodeToNeighbour = segment.pointsFromNodeToNode(node).toMutableList()

                // The last point of every piece but the final one is also the first point of the
                // next piece, so it is dropped.
                if (i > 1 && nodeToNeighbour.size > 1) {

                    nodeToNeighbour.removeAt(nodeToNeighbour.size - 1)
                }

                if (i < queue.size - 1) {

                    nodeToNeighbour.first().type = NavigationPointType.CROSS
                }

                navigationPoints.addAll(nodeToNeighbour)

            }

            nodes.clearNodes()

            if (navigationPoints.isNotEmpty()) {

                route = NavigationRoute(
                    navigationPoints
                )
            }

            return route
        }

        return null

    }

    /**
     * Prints the previous chain to stdout, listing only NORMAL nodes with their distances.
     */
    private fun NavigationNode.printPath() {

        val path = StringBuilder().let { stringBuilder ->

            stringBuilder.append("End -> ")

            var pathNode: NavigationNode? = this

            while (pathNode != null) {

                if (pathNode.type == NodeType.NORMAL)
                    stringBuilder.append("${pathNode.id} (${pathNode.distance}) -> ")

                pathNode = pathNode.previous
            }

            stringBuilder.append("Start")

            stringBuilder
        }

        println("DPath $path")
    }

    private fun List<NavigationNode>.clearNodes() {

        this.forEach { node ->

            node.distance = Double.MAX_VALUE

            node.previous = null

            node.type = NodeType.NORMAL
        }
    }

    /**
     * Projects both points onto the single segment closest to start, however far destination lies
     * from it.
     */
    fun findRouteInTrip(start: LatLngAlt, destination: LatLngAlt): NavigationRoute {

        return findRouteInTheSameSegment(start.segmentClosestToLocation(), start, destination)
    }

    /**
     * A sub-segment index i spans points[i - 1] to points[i], so indices must be at least 1; the
     * route is the two projections with the stored points between them in walking order.
     */
    private fun findRouteInTheSameSegment(segment: NavigationSegment, start: LatLngAlt, destination: LatLngAlt): NavigationRoute {

        var startIndex = segment.closestSubSegmentIndexToPoint(start)

        var endIndex = segment.closestSubSegmentIndexToPoint(destination)

        val startPoint = start.closestPointBetween(
            segment.points[startIndex],
            segment.points[startIndex - 1]
        )

        val endPoint = destination.closestPointBetween(
            segment.points[endIndex],
            segment.points[endIndex - 1]
        )

        val navigationPoints = mutableListOf<NavigationPoint>()

        navigationPoints.add(NavigationPoint(startPoint.latitude, startPoint.longitude))

        val sameSubSegment = startIndex == endIndex

        // Example: with start in sub-segment 2 and end in 5, endIndex becomes 4, the loop adds
        // points 2 and 3, and point 4 follows; going from 5 to 2, startIndex becomes 4 and points
        // 4, 3, then 2 are added.
        if (endIndex > startIndex) {

            endIndex--
        } else if (startIndex > endIndex) {

            startIndex--
        }

        var i = startIndex

        if (i == endIndex) {

            // do nothing
        } else {

            while (i != endIndex) {

                navigationPoints.add(segment.points[i])

                if (startIndex < endIndex) {

                    i++
                } else {

                    i--
                }
            }
        }

        // On a single sub-segment no stored point lies between the two projections.
        if (!sameSubSegment) navigationPoints.add(segment.points[endIndex])

        navigationPoints.add(NavigationPoint(LatLngAlt.create(endPoint.latitude, endPoint.longitude)))

        return NavigationRoute(navigationPoints)
    }

    /**
     * The negative starting distance means nothing has been found yet, so the first segment is
     * always taken and ties keep the earlier one; an empty notHidden makes notHidden[0] throw.
     */
    private fun LatLngAlt.segmentClosestToLocation(): NavigationSegment {

        var nearestSegment = 0
        var nearestDistance = (-1.0).meters

        notHidden.forEachIndexed { index, segment ->

            val distance = segment.distanceToPoint(this)

            if (distance < nearestDistance || nearestDistance < 0.meters) {

                nearestSegment = index

                nearestDistance = distance
            }
        }


        return notHidden[nearestSegment]
    }

    /**
     * Orients the points so they run away from node.
     */
    private fun NavigationSegment.pointsFromNodeToNode(node: NavigationNode): List<NavigationPoint> {

        val points = if (this.startNode.id == node.id) {

            this.points
        } else {

            this.points.reversed()
        }

        return points
    }
}
