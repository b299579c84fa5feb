/*
 * Finds which map segments a tap on the map hits, and the nearest point on them. The zoom level
 * sets how close a tap must be; a fixed-margin bounding-box test skips distant segments before any
 * per-edge distance is measured. Distances are plain Euclidean values in degrees, not metres.
 */
package pl.norririo.treespot.coretreespotbridge.router.segment

import pl.norririo.library.latLngAlt.LatLng
import pl.norririo.treespot.coretreespotbridge.map.MapSegment
import kotlin.math.max
import kotlin.math.sqrt

object ClickedSegmentsFinder {

    private var clickedMargin = 0.01
    /**
     * Maps zoom linearly to a hit radius that shrinks as zoom grows, floored at 0.001. For
     * example, zoom 10 gives 0.04, and zoom 13.75 or higher gives 0.001.
     */
    private val calculateMinDistance: (Float) -> Double = { x ->
        val y = -0.010666666666666666 * x + 0.14666666666666667
        max(y, 0.001)
    }

    private fun recalculateClickedMargin(zoom: Float, interpolator: (Float) -> Double = calculateMinDistance) =
        interpolator(zoom)

    /**
     * Hidden segments are dropped first, so they can never be reported as clicked.
     */
    fun findClickedSegment(point: LatLng, segments: List<RouteSegment>, zoom: Float): Pair<List<Int>, LatLng> {
        val visibleSegments = segments.filter { !it.hidden }
        return findClickedMapSegment(point, visibleSegments, zoom)
    }

    fun findClickedMapSegment(point: LatLng, segments: List<MapSegment>, zoom: Float): Pair<List<Int>, LatLng> {
        // The radius tightens to each new best hit, so later segments must be strictly closer to
        // replace it, or exactly as close to be added.
        var maxClickDistance = recalculateClickedMargin(zoom)
        var clickedSegments = mutableListOf<Int>()
        // If nothing is hit, the tap point itself is returned alongside an empty list.
        var lastPoint = point
        // Missing bounds fall back to 0.0. Segments with fewer than two points have an empty edge
        // range and add nothing.
        segments.forEach { segment ->
            val isClickedLongitude = point.longitude >= (segment.southWest?.longitude ?: .0) - clickedMargin &&
                    point.longitude <= (segment.northEast?.longitude ?: .0) + clickedMargin
            if (isClickedLongitude) {
                val isClickedLatitude = point.latitude <= (segment.northEast?.latitude ?: .0) + clickedMargin &&
                        point.latitude >= (segment.southWest?.latitude ?: .0) - clickedMargin
                if (isClickedLatitude) {
                    // The per-segment minimum resets for every segment; only maxClickDistance
                    // carries across segments.
                    var minDistance = Double.MAX_VALUE
                    (1..segment.points.lastIndex).forEach { position ->
                        val p1 = segment.points[position - 1]
                        val p2 = segment.points[position]
                        // Keep the previous closest point unless this one turns out to be a better hit
                        val previousPoint = lastPoint
                        lastPoint = findClosestPoint(
                            LatLng.create(p1.latitude, p1.longitude),
                            LatLng.create(p2.latitude, p2.longitude),
                            point
                        )
                        val dx = lastPoint.latitude - point.latitude
                        val dy = lastPoint.longitude - point.longitude
                        val distance = sqrt(dx * dx + dy * dy)
                        if (minDistance > distance) {
                            if (distance < maxClickDistance) {
                                clickedSegments.clear()
                                clickedSegments.add(segment.id)
                                maxClickDistance = distance
                            } else {
                                lastPoint = previousPoint
                                // An exact tie with the current best radius keeps earlier ids and
                                // appends this one.
                                if (distance == maxClickDistance) clickedSegments.add(segment.id)
                            }
                            minDistance = distance
                        } else {
                            lastPoint = previousPoint
                        }
                    }
                }
            }
        }
        // Holds the ids of the best hit (several only on exact ties) and the projected point of
        // the last accepted hit.
        return clickedSegments to lastPoint
    }

    /**
     * Projects p3 onto segment p1–p2, treating latitude and longitude as flat x/y coordinates.
     */
    private fun findClosestPoint(p1: LatLng, p2: LatLng, p3: LatLng): LatLng {
        val dx = p2.latitude - p1.latitude
        val dy = p2.longitude - p1.longitude

        if (dx == 0.0 && dy == 0.0) return p1

        // t is the projection's position along the segment. For p1=(0,0), p2=(0,2) and p3=(1,1):
        // t=(0+2)/4=0.5, which gives (0,1).
        val t = ((p3.latitude - p1.latitude) * dx + (p3.longitude - p1.longitude) * dy) / (dx * dx + dy * dy)

        return when {
            // Values of t outside 0..1 clamp to the nearer endpoint, so the result always lies on
            // the segment.
            t < 0.0 -> p1
            t > 1.0 -> p2
            else -> LatLng.create(p1.latitude + t * dx, p1.longitude + t * dy)
        }
    }

}
