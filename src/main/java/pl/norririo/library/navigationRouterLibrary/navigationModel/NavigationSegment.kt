/*
 * Weighted polyline between two graph nodes; two segments are equal when their ids match.
 * splitInPoint projects an outside position onto the nearest part of the line and creates a middle
 * node with two sub-segments. Their weights split this segment's weight in proportion to their
 * lengths. From then on, weightFromNode and oppositeTo answer through that middle node.
 */
package pl.norririo.library.navigationRouterLibrary.navigationModel

import pl.norririo.library.latLngAlt.LatLng
import pl.norririo.library.latLngAlt.LatLngAlt
import pl.norririo.library.units.distance.Distance
import pl.norririo.library.units.distance.meters

data class NavigationSegment(val id: Int,
                             val startNode: NavigationNode,
                             val endNode: NavigationNode,
                             val points: List<NavigationPoint>,
                             val weight: Double) {
    var hidden = false
    var middleNode: NavigationNode? = null
    /**
     * With a middle node set, the weight is that of the sub-segment linking the middle node to the
     * given node; the double-bang throws if there is none.
     */
    fun weightFromNode(node: NavigationNode): Double {
        if (middleNode == null) //normal segment
            return weight
        else //segment with midNode
            return middleNode!!.segmentToNode(node)!!.weight
    }

    /**
     * Once the segment is split, the only neighbour reported is the middle node, and asking from
     * the middle node itself returns null.
     */
    fun oppositeTo(nodeId: Int): NavigationNode? {
        if (middleNode != null) { //segments with middleNode
            if (middleNode!!.id != nodeId)
                return middleNode
            else
                return null
        }
        if (startNode.id == nodeId) //normal segment
            return endNode
        else
        if (endNode.id == nodeId) //normal segment
            return startNode
        else
            return null
    }

    fun distanceToPoint(point: LatLngAlt): Distance {
        return closestPoint(point)?.distanceToPoint(point) ?: 0.meters
    }

    private fun closestPoint(point: LatLngAlt): LatLngAlt? {
        return point.closestPointTo(points)?.point?.let { LatLngAlt.create(it.latitude, it.longitude) }
    }

    /**
     * Checks each pair of neighbouring points and returns the index of the pair's second point, so
     * the result is between 1 and size-1, or 0 with fewer than two points. -1 meters means nothing
     * measured yet, and on ties the earlier pair wins. Example: for A,B,C, the pair A-B gives 1
     * and B-C gives 2.
     */
    fun closestSubSegmentIndexToPoint(point: LatLngAlt): Int {
        var result = 0
        var shortestDistance: Distance = (-1.0).meters
        var tmpPoint: LatLngAlt? = null
        points.forEachIndexed { index, position ->
            if (tmpPoint == null) {
                tmpPoint = position
                return@forEachIndexed
            }
            val distance = point.distanceToPointBetween(position, tmpPoint!!)
            if (distance < shortestDistance || shortestDistance < 0.meters) {
                result = index
                shortestDistance = distance
            }
            tmpPoint = position
        }
        return result
    }

    fun splitInPoint(point: LatLngAlt): NavigationNode? {
        val index = closestSubSegmentIndexToPoint(point)
        // Needs an index of at least 1, so the segment needs two or more points; index 0 would
        // read points[-1].
        val positionOnSplitRoad = point.closestPointBetween(points[index], points[index - 1])
        val midPosition = LatLngAlt.create(positionOnSplitRoad.latitude, positionOnSplitRoad.longitude, point.altitude)
        middleNode = NavigationNode(-1, midPosition)
        val segmentAssembler1 = NavigationSegmentAssembler(-1)
        val segmentAssembler2 = NavigationSegmentAssembler(-2)
        segmentAssembler1.startNode = startNode
        segmentAssembler1.endNode = middleNode
        segmentAssembler2.startNode = middleNode
        segmentAssembler2.endNode = endNode
        val midPoint = NavigationPoint(midPosition)
        // The middle point goes first into the second half before calculateWeights appends the
        // later points, and last into the first half after it, so both halves keep the road's
        // order.
        segmentAssembler2.points.add(midPoint)
        val nodesDistances = calculateWeights(index, segmentAssembler1, segmentAssembler2, midPosition)
        val distance1 = nodesDistances.first
        val distance2 = nodesDistances.second
        segmentAssembler1.points.add(midPoint)
        val multipliers = calculateMultipliers(distance1, distance2)
        val multiplier1: Double = multipliers.first
        val multiplier2: Double = multipliers.second
        segmentAssembler1.weight = weight * multiplier1
        segmentAssembler2.weight = weight * multiplier2
        middleNode!!.segments.add( segmentAssembler1.assembly() )
        middleNode!!.segments.add( segmentAssembler2.assembly() )
        return middleNode
    }

    /**
     * Example: 30 m and 70 m give 0.3 and 0.7, so a weight of 10 becomes 3 and 7; a total of zero
     * gives 0.0 to both.
     */
    private fun calculateMultipliers(distance1: Distance, distance2: Distance) =
        Pair(if (distance1 + distance2 != 0.0.meters)
            (distance1/(distance1 + distance2))
        else 0.0, if (distance1 + distance2 != 0.0.meters)
            (distance2/(distance1 + distance2))
        else 0.0)

    /**
     * Points before index go to the first half and the rest to the second. Each length sums the
     * gaps between its own points plus the gap to the projected position. Example: with P0..P3 and
     * index 2, distance1 = |P0P1| + |mid P1| and distance2 = |P2P3| + |mid P2|.
     */
    private fun calculateWeights(index: Int,
                                 segmentAssembler1: NavigationSegmentAssembler,
                                 segmentAssembler2: NavigationSegmentAssembler,
                                 midPosition: LatLngAlt): Pair<Distance, Distance> {
        var distance1: Distance = 0.0.meters
        var distance2: Distance = 0.0.meters
        var tmpPoint: LatLngAlt? = null
        var i = 0
        points.forEach { point ->
            val distance = tmpPoint?.distanceToPoint(point) ?: (-1.0).meters
            if (i<index) {
                segmentAssembler1.points.add(point)
                if (tmpPoint != null)
                    distance1 += distance
            }
            if (i>=index) {
                segmentAssembler2.points.add(point)
                if (i>index&&tmpPoint!=null)
                    distance2 += distance
            }
            i++
            tmpPoint = point
        }
        distance1 += midPosition.distanceToPoint(points[index-1])
        distance2 += midPosition.distanceToPoint(points[index])
        return Pair(distance1, distance2)
    }

    override fun equals(other: Any?) = if (other is NavigationSegment) id == other.id else false
    override fun hashCode() = id

    companion object {
        /**
         * Only the stored points are compared, not positions between them; the result must be
         * strictly closer than maxDistance, or null is returned.
         */
        fun findNearestPoint(point: LatLng, segments: List<NavigationSegment>, maxDistance: Distance):LatLngAlt? {
            var result: NavigationPoint? = null
            var shortestDistance: Distance = maxDistance
            segments.forEach { segment ->
                segment.points.forEach { position ->
                    val distance = point.distanceToPoint(position)
                    if (distance<shortestDistance) {
                        result = position
                        shortestDistance = distance
                    }
                }
            }
            return result
        }
    }
}
