/*
 * Holds one edge of the route graph: an ordered polyline of RoutePoints between a start and an end
 * node, with a routing weight that starts out equal to distance, and optional bounds. The geometry
 * methods read internalPoints, which rawPoints exposes for direct editing; points returns
 * currentPoints, and only setPoints assigns both together. splitInPoint finds the sub-segment
 * nearest a location and inserts a middle node there, joined by two new segments whose weights
 * divide this weight by length. Once middleNode is set, weightFromNode and oppositeTo answer
 * through it instead of through the end nodes. Equality compares only id.
 */
package pl.norririo.treespot.coretreespotbridge.router.segment

import pl.norririo.framework.core.annotation.SameAsiOS
import pl.norririo.library.baseEntity.Entity
import pl.norririo.library.latLngAlt.BaseLatLngAlt
import pl.norririo.library.latLngAlt.LatLng
import pl.norririo.library.latLngAlt.LatLngAlt
import pl.norririo.library.latLngAlt.bounds.MapBounds
import pl.norririo.library.units.distance.Distance
import pl.norririo.library.units.distance.meters
import pl.norririo.treespot.coretreespotbridge.map.MapPoint
import pl.norririo.treespot.coretreespotbridge.map.MapSegment
import pl.norririo.treespot.coretreespotbridge.router.node.RouteNode
import pl.norririo.treespot.coretreespotbridge.router.point.RoutePoint

data class RouteSegment(
    var endNode: RouteNode? = null,
    var middleNode: RouteNode? = null,
    var startNode: RouteNode? = null,
    override val id: Int,
    override var northEast: LatLng? = null,
    override var southWest: LatLng? = null,
    var color: Int = 0,
    var distance: Double = 0.0,
    override var zoom: Int = 0
) : MapSegment, Entity(id) {

    var endNodeId: Int = 0
    var hidden: Boolean = false
    var startNodeId: Int = 0
    /**
     * Copied from distance once at construction and independent after that; splitInPoint gives
     * each half a share of it.
     */
    var weight: Double = distance

    internal var internalPoints: MutableList<RoutePoint> = mutableListOf()
    var currentPoints: List<RoutePoint> = mutableListOf()
    override val points: List<MapPoint>
        get() = currentPoints
    /**
     * first() and last() throw on an empty point list.
     */
    override val firstPoint: RoutePoint
        get() = internalPoints.first()
    override val lastPoint: RoutePoint
        get() = internalPoints.last()

    /**
     * The data-class copy() only carries constructor properties, so the node ids and points are
     * set again here; weight and hidden keep their initial values in the copy.
     */
    val copy: RouteSegment
        get() {
            val segment = copy()
            segment.startNodeId = startNodeId
            segment.endNodeId = endNodeId
            segment.setPoints(internalPoints)
            return segment
        }

    val rawPoints: MutableList<RoutePoint>
        get() = internalPoints

    /**
     * A missing corner counts as 0.0; the result is true when northEast is at least southWest in
     * both longitude and latitude, e.g. NE (10, 20) with SW (5, 15).
     */
    override fun intersectsCoordinateRegion() =
        !(northEast?.longitude ?: 0.0 < southWest?.longitude ?: 0.0
                || northEast?.latitude ?: 0.0 < southWest?.latitude ?: 0.0
                || southWest?.longitude ?: 0.0 > northEast?.longitude ?: 0.0
                || southWest?.latitude ?: 0.0 > northEast?.latitude ?: 0.0)

    /**
     * Falls back to 0 meters when no closest point is found.
     */
    fun distanceToPoint(point: LatLngAlt): Distance {
        return closestPoint(point)?.distanceToPoint(point) ?: 0.0.meters
    }

    private fun closestPoint(point: LatLngAlt): LatLng? = point.closestPointTo(internalPoints)?.point

    /**
     * Needs at least two points: with fewer, the index below is 0 and reading index - 1 fails.
     */
    fun splitInPoint(point: LatLngAlt): RouteNode {
        val indexOfPointAfter = closestSubSegmentIndexToPoint(point)
        val pointAfter = internalPoints[indexOfPointAfter]
        val pointBefore = internalPoints[indexOfPointAfter - 1]

        val splitPoint = point.closestPointBetween(pointAfter, pointBefore)

        // Setting middleNode on this segment changes what weightFromNode and oppositeTo return
        // from now on.
        middleNode = RouteNode(splitPoint, id = -1)

        // The halves get placeholder negative ids, and their startNodeId and endNodeId stay 0.
        val segment1 = RouteSegment(id = -1)
        val segment2 = RouteSegment(id = -2)

        segment1.startNode = startNode
        segment1.endNode = middleNode

        segment2.startNode = middleNode
        segment2.endNode = endNode

        //Add the split point to the both segments

        val routeSplitPoint = RoutePoint(splitPoint.latitude, splitPoint.longitude, id = -1)

        // The split point comes first in the second half, ahead of the original points from
        // indexOfPointAfter on.
        segment2.rawPoints.add(routeSplitPoint)

        var prePoint: LatLngAlt? = null
        var currentSubSegmentDistance = 0.0
        var nextSubSegmentDistance = 0.0
        var index = 0

        // Points before indexOfPointAfter go to the first half, the rest to the second. Gaps are
        // summed inside each half, but the gap from pointBefore to pointAfter crosses the split,
        // so it is left out. For points A, B, C, D with index 2, the first half gets A, B and AB;
        // the second gets split, C, D and CD.
        for (iRoutePoint in rawPoints) {

            var routePoint = iRoutePoint

            val distanceToPrePoint: Double

            when (prePoint) {
                null -> {
                    distanceToPrePoint = -1.0
                }
                else -> {
                    distanceToPrePoint = prePoint.distanceToPoint(routePoint).inMeters
                }
            }

            val debugInfo = "Point $routePoint lastPoint $lastPoint distance $distanceToPrePoint"
            println(debugInfo)

            //Copy points

            if (index < indexOfPointAfter) {
                segment1.rawPoints.add(routePoint)
                if (prePoint != null) {
                    currentSubSegmentDistance += distanceToPrePoint
                }
            }

            if (!(index < indexOfPointAfter)) {

                segment2.rawPoints.add(routePoint)

                if (index > indexOfPointAfter && prePoint != null) {
                    nextSubSegmentDistance += distanceToPrePoint
                }
            }

            prePoint = routePoint
            index++

        }

        segment1.rawPoints.add(routeSplitPoint)

        // Adds the two pieces of the sub-segment that was cut: pointBefore to the split goes to
        // the first half, the split to pointAfter goes to the second.
        currentSubSegmentDistance += splitPoint.distanceToPoint(internalPoints[indexOfPointAfter - 1]).inMeters
        nextSubSegmentDistance += splitPoint.distanceToPoint(internalPoints[indexOfPointAfter]).inMeters

        val totalSegmentDistance = currentSubSegmentDistance + nextSubSegmentDistance

        // For 30 m and 10 m the multipliers are 0.75 and 0.25, so a weight of 80 becomes 60 and
        // 20; a zero total gives both halves weight 0.
        val multiplier1 = if (totalSegmentDistance != 0.0) { currentSubSegmentDistance / totalSegmentDistance } else 0.0
        val multiplier2 = if (totalSegmentDistance != 0.0) { nextSubSegmentDistance / totalSegmentDistance } else 0.0

        segment1.weight = weight * multiplier1
        segment2.weight = weight * multiplier2


        val debugInfo2 = "Multiplier1 $multiplier1"
        println(debugInfo2)
        val debugInfo3 = "Multiplier2 $multiplier2"
        println(debugInfo3)

        // currentPoints refers to the same list as rawPoints, so later edits through rawPoints
        // show in points.
        segment1.currentPoints = segment1.rawPoints
        segment2.currentPoints = segment2.rawPoints

        middleNode?.segments?.add(segment1)
        middleNode?.segments?.add(segment2)

        // Not null here, because it was assigned above.
        return middleNode!!

    }

    /**
     * Returns the index of the later point of the nearest consecutive pair. It returns 0 with
     * fewer than two points, and on a tie the earlier pair wins because the comparison is strict;
     * -1 means no candidate has been seen yet.
     */
    fun closestSubSegmentIndexToPoint(point: LatLngAlt): Int {

        var prePoint: MapPoint? = null
        var closestPointDistance = -1.0
        var closestPointId = 0

        internalPoints.forEachIndexed { index, mapPoint ->
            prePoint?.let {
                val newDistance = point.distanceToPointBetween(mapPoint, it).inMeters
                if (newDistance < closestPointDistance || closestPointDistance <  0) {
                    closestPointId = index
                    closestPointDistance = newDistance
                }

            }
            prePoint = mapPoint
        }

        return closestPointId

    }

    @SameAsiOS
    fun weightFromNode(node: RouteNode): Double {
        // A segment that was never split returns its own weight. After a split it returns the
        // weight of the half that the middle node links to node, and it throws if there is none.
        val middleNode = middleNode ?: return weight
        val segment = middleNode.segmentToNode(node)!!
        return segment.weight
    }


    @SameAsiOS
    fun oppositeTo(nodeId: Int): RouteNode? {
        when {
            // After a split, any id other than the middle node's own gets the middle node, and
            // that id gets null; otherwise the end nodes swap, and an unrelated id gets null.
            middleNode != null -> {

                return if (middleNode?.id != nodeId) middleNode else null
            }
            startNode?.id == nodeId -> return endNode
            endNode?.id == nodeId -> return startNode
            else -> return null
        }

    }

    fun setPoints(list: List<RoutePoint>) {
        // internalPoints gets its own mutable copy while currentPoints keeps the caller's list, so
        // later rawPoints edits do not reach points.
        internalPoints = list.toMutableList()
        currentPoints = list
    }

    override fun equals(other: Any?): Boolean {
        return when (other) {
            is RouteSegment -> this.id == other.id
            else -> false
        }
    }

    override fun hashCode(): Int {
        var result = super.hashCode()
        result = 31 * result + (endNode?.hashCode() ?: 0)
        result = 31 * result + (middleNode?.hashCode() ?: 0)
        result = 31 * result + (startNode?.hashCode() ?: 0)
        result = 31 * result + id
        result = 31 * result + (northEast?.hashCode() ?: 0)
        result = 31 * result + (southWest?.hashCode() ?: 0)
        result = 31 * result + color
        result = 31 * result + distance.hashCode()
        result = 31 * result + zoom
        result = 31 * result + weight.hashCode()
        result = 31 * result + startNodeId
        result = 31 * result + endNodeId
        result = 31 * result + internalPoints.hashCode()
        result = 31 * result + currentPoints.hashCode()
        result = 31 * result + hidden.hashCode()
        return result
    }

    companion object {
        /**
         * Scans every vertex of every segment, not the projections between them. It returns (0, 0)
         * when there are no points at all.
         */
        fun findNearestPoint(point: LatLngAlt, segments: List<RouteSegment>): LatLngAlt {
            var tNearestPoint: LatLngAlt = BaseLatLngAlt(0.0, 0.0)
            var tNearestDistance = Double.MAX_VALUE

            segments.forEach { segment ->

                segment.internalPoints.forEach { mapPoint ->
                    val distance = point.distanceToPoint(mapPoint).inMeters
                    if (distance < tNearestDistance) {
                        tNearestDistance = distance
                        tNearestPoint = mapPoint
                    }
                }
            }

            return tNearestPoint
        }

    }
}
