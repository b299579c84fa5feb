/*
 * Finds a route between two coordinates over a graph of segments joined by nodes. findRoute snaps
 * each coordinate to the nearest visible segment and splits those segments at the snapped points
 * to get start and finish nodes. It then runs a shortest-path search over node distances and joins
 * segment point lists into a NavigationRoute. When both coordinates snap to one segment, the
 * search is skipped and points are cut from that segment alone. The search keeps its state
 * (distance, previous, type) on the shared node objects and the split in each segment's
 * middleNode, so concurrent searches over the same segments interfere.
 */
package pl.norririo.library.navigationRouterLibrary

import pl.norririo.library.latLngAlt.LatLng
import pl.norririo.library.latLngAlt.LatLngAlt
import pl.norririo.library.navigationRouterLibrary.navigationModel.NavigationNode
import pl.norririo.library.navigationRouterLibrary.navigationModel.NavigationPoint
import pl.norririo.library.navigationRouterLibrary.navigationModel.NavigationPointType
import pl.norririo.library.navigationRouterLibrary.navigationModel.NavigationSegment
import pl.norririo.library.navigationRouterLibrary.navigationModel.NodeType
import pl.norririo.library.units.distance.Distance
import pl.norririo.library.units.distance.meters

class NavigationSegments(private val segments: List<NavigationSegment>, private val maxDistance: Distance) {

    /**
     * Filtered once at construction and used for snapping, while the search checks each segment's
     * hidden flag as it goes.
     */
    private val notHidden = segments.filter { !it.hidden }

    fun findRoute(start: LatLng, destination: LatLng): NavigationRoute? {

        // Gathered before the splits below and from hidden segments too; null middle nodes are
        // dropped later with filterNotNull.
        val nodes = segments.fold(HashSet<NavigationNode?>()) { set, segment ->
            set.add(segment.startNode)
            set.add(segment.endNode)
            set.add(segment.middleNode)
            set
        }

        // If either coordinate has no visible segment within maxDistance, the search ends with
        // null.
        val toStartPoint =
            NavigationSegment.findNearestPoint(
                start,
                notHidden,
                maxDistance
            ) ?: return null
        val toEndPoint =
            NavigationSegment.findNearestPoint(
                destination,
                notHidden,
                maxDistance
            ) ?: return null

        val startSegment = segmentClosestToLocation(toStartPoint)
        val endSegment = segmentClosestToLocation(toEndPoint)

        // Reset before splitting and again after the search, so middleNode holds a split only
        // during this call.
        startSegment.middleNode = null
        endSegment.middleNode = null

        if (startSegment.id == endSegment.id) {
            return findRouteInTheSameSegment(startSegment, toStartPoint, toEndPoint)
        }

        // Both results are asserted non-null below, so a null split throws.
        val startNode = startSegment.splitInPoint(toStartPoint)
        val endNode = endSegment.splitInPoint(toEndPoint)

        val route = findRouteFromNodeToNode(nodes.filterNotNull(), startNode!!, endNode!!)

        startSegment.middleNode = null
        endSegment.middleNode = null

        return route
    }

    private fun findRouteFromNodeToNode(
        nodes: List<NavigationNode>,
        startNode: NavigationNode,
        endNode: NavigationNode,
    ): NavigationRoute? {

        clearNodes(nodes)

        // Set explicitly because clearNodes resets only the nodes gathered in findRoute.
        startNode.distance = 0.0
        startNode.type = NodeType.START

        endNode.distance = Double.MAX_VALUE
        endNode.type = NodeType.FINISH

        // Unordered frontier: the minimum is found by a linear scan each round, so each round
        // costs time proportional to the frontier size.
        val toCheck = arrayListOf<NavigationNode?>()
        toCheck.add(startNode)

        var endCount = 0

        // Dijkstra search; stops once the finish node was reached from each of its segments
        do {
            if (toCheck.size <= 0) break

            val current = toCheck.fold(null as NavigationNode?) { minNode, node ->
                if (minNode == null || node!!.distance < minNode.distance) node else minNode
            }

            toCheck.remove(current)

            current?.segments?.forEach { segment ->
                if (segment.hidden) return@forEach
                // Segments with no node opposite the current one are skipped.
                val neighbour = segment.oppositeTo(current.id) ?: return@forEach
                val weight = segment.weightFromNode(current)
                val newWeight = current.distance + weight
                // Logging only; the relaxation happens in the next block.
                if (neighbour.type == NodeType.FINISH) {
                    val nei = "END nei. distance ${newWeight} < neighbour Distance ${neighbour.distance} "
                    println(nei)
                    if (newWeight < neighbour.distance) {
                        val cir = "END chaning prev from ${neighbour.previous?.id} to ${current.id}"
                        println(cir)


                    }
                }
                if (newWeight < neighbour.distance) {
                    neighbour.distance = newWeight
                    neighbour.previous = current
                    // START and FINISH nodes are never queued, so the search does not expand past
                    // the finish or re-enter the start.
                    if (neighbour.type == NodeType.NORMAL && !toCheck.contains(neighbour)) {
                        toCheck.add(neighbour)
                    }
                }

                if (endCount == 1) {
                    printPath(endNode)
                }

                // Counts each visible segment of the finish node that has been examined, whether
                // or not it improved the distance; the do-while ends when this equals the finish
                // node's segment count or when the frontier empties.
                if (neighbour.type == NodeType.FINISH) {
                    endCount++
                    printPath(endNode)
                }
            }
        } while (endCount != endNode.segments.size)


        // A positive endCount means the finish node was examined; toCheck is reused to hold the
        // previous chain, from finish back to start.
        if (endCount > 0) {
            toCheck.clear()

            var tmp: NavigationNode? = endNode
            while (tmp != null) {
                toCheck.add(tmp!!)
                tmp = tmp!!.previous
            }
            val navigationPoints = arrayListOf<NavigationPoint>()

            // Legs are walked from the start end. For the chain [E, A, S], i = 2 takes S to A and
            // drops its last point, because A opens the next leg. Then i = 1 takes A to E, keeps
            // its last point and marks its first point (at A) CROSS.
            for (i in toCheck.count() - 1 downTo 1) {
                val currentNode = toCheck[i]
                val prevNode = toCheck[i - 1]
                val segment = currentNode!!.segmentToNode(prevNode!!)
                if (segment != null) {
                    // ArrayList copies only the list; the points are the segment's own objects, so
                    // the CROSS type set below stays on them.
                    val pointsFromTwoRoutes = ArrayList(pointsFromNodeToNode(segment, currentNode))
                    if (i > 1 && pointsFromTwoRoutes.size > 1) {
                        pointsFromTwoRoutes.removeAt(pointsFromTwoRoutes.size - 1)
                    }
                    if (i < toCheck.size - 1) {
                        pointsFromTwoRoutes[0].type = NavigationPointType.CROSS
                    }
                    navigationPoints.addAll(pointsFromTwoRoutes)
                }
            }

            clearNodes(nodes)

            return if (navigationPoints.isNotEmpty()) NavigationRoute(navigationPoints) else null
        }

        return null

    }

    /**
     * Logs the chain from the end node, listing only NORMAL nodes with their distances.
     */
    private fun printPath(endNode: NavigationNode?) {
        val output = StringBuilder()
        output.append("End -> ")
        var tmp = endNode
        while (tmp != null) {
            if (tmp!!.type == NodeType.NORMAL) {
                output.append("${tmp!!.id} (${tmp!!.distance}) -> ")
            }
            tmp = tmp!!.previous
        }
        output.append("Start")
        println("DPath ${output}")
    }

    /**
     * Resets search state on each listed node, before the search and after the path is built.
     */
    private fun clearNodes(nodes: List<NavigationNode>) {
        nodes.forEach {
            it.distance = Double.MAX_VALUE
            it.previous = null
            it.type = NodeType.NORMAL
        }
    }

    /**
     * Both locations are assumed to lie on the segment nearest start; destination plays no part in
     * choosing it.
     */
    fun findRouteInTrip(start: LatLngAlt, destination: LatLngAlt): NavigationRoute {
        val segment = segmentClosestToLocation(start)

        return findRouteInTheSameSegment(segment, start, destination)
    }

    private fun findRouteInTheSameSegment(
        segment: NavigationSegment,
        startLocation: LatLngAlt,
        endLocation: LatLngAlt,
    ): NavigationRoute {
        // Each index i names the sub-segment between points[i - 1] and points[i], so it must be at
        // least 1.
        val startClosestIndex = segment.closestSubSegmentIndexToPoint(startLocation)
        val endClosestIndex = segment.closestSubSegmentIndexToPoint(endLocation)

        val startPoint =
            startLocation.closestPointBetween(
                segment.points[startClosestIndex],
                segment.points[startClosestIndex - 1]
            )
        val endPoint =
            endLocation.closestPointBetween(
                segment.points[endClosestIndex],
                segment.points[endClosestIndex - 1]
            )

        val points = arrayListOf<NavigationPoint>()

        points.add(NavigationPoint(startPoint.latitude, startPoint.longitude))

        var end = endClosestIndex
        var start = startClosestIndex

        // Example: indices 2 and 5 give vertices 2, 3, 4 (end lowered to 4), and indices 5 and 2
        // give 4, 3, 2 (start lowered to 4). Equal indices add no vertex, only the two projected
        // points.
        if (end > start) {
            end--
        } else if (start > end) {
            start--
        }

        var i = start
        while (i != end) {
            points.add(segment.points[i])
            if (start < end) i++ else i--
        }

        if (startClosestIndex != endClosestIndex) points.add(segment.points[end])
        points.add(NavigationPoint(LatLngAlt.create(endPoint.latitude, endPoint.longitude)))

        return NavigationRoute(points)
    }

    /**
     * Linear scan that uses a negative distance to mean none found yet; ties keep the earlier
     * segment, and an empty notHidden list throws.
     */
    private fun segmentClosestToLocation(location: LatLngAlt): NavigationSegment {
        var bestIndex = 0
        var bestDistance = (-1.0).meters

        notHidden.forEachIndexed { index, segment ->
            val distance = segment.distanceToPoint(location)
            if (distance < bestDistance || bestDistance < 0.meters) {
                bestDistance = distance
                bestIndex = index
            }
        }

        return notHidden[bestIndex]
    }

    /**
     * Orients the segment's points so they run away from startNode.
     */
    private fun pointsFromNodeToNode(segment: NavigationSegment, startNode: NavigationNode): List<NavigationPoint> {
        return if (segment.startNode.id == startNode.id) segment.points else segment.points.reversed()
    }


}
