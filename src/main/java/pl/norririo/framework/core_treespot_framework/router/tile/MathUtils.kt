/*
 * Computes a polyline shifted sideways by a fixed distance, so that parallel lines can be laid
 * beside a route. createOffsetPoints shifts each segment along its normal. It then uses
 * intersection on each pair of neighbouring shifted segments, and where they cross near the joint
 * it trims both ends to the crossing point. Finally it stitches the segment endpoints into one
 * point list.
 */
package pl.norririo.framework.core_treespot_framework.router.tile

import android.util.Pair
import kotlin.math.max
import kotlin.math.min
import kotlin.math.sqrt

class MathUtils {
    companion object {
        fun createOffsetPoints(points: List<Point>, leftOffset: Double): List<Point> {
            // build a set of offset line segments
            val result = mutableListOf<Pair<Point, Point>>()

            // With fewer than two points the range is zero or negative, no segments are built and
            // the result is empty.
            val range = points.size - 1
            for (i in 0 until range) {
                val dx = points[i + 1].x - points[i].x
                val dy = points[i + 1].y - points[i].y
                val dist = sqrt(dx * dx + dy * dy)
                val cosTheta = if (dist == 0.0) 0.0 else dx / dist
                val sinTheta = if (dist == 0.0) 0.0 else dy / dist
                // Each end moves by leftOffset along the normal (-sinθ, cosθ); e.g. (0,0)→(10,0)
                // with offset 2 becomes (0,2)→(10,2). A zero-length segment gets a zero normal and
                // stays where it is.
                val x1 = points[i].x - sinTheta * leftOffset
                val y1 = points[i].y + cosTheta * leftOffset
                val x2 = points[i + 1].x - sinTheta * leftOffset
                val y2 = points[i + 1].y + cosTheta * leftOffset

                result.add(Pair(Point(x1, y1), Point(x2, y2)))
            }

            // loop-de-loop to sort out junctions
            for (i in 0 until result.size - 1) {
                val currentSegment = result[i]
                val nextSegment = result[i + 1]
                val junction = intersection(
                    currentSegment.first,
                    currentSegment.second,
                    nextSegment.first,
                    nextSegment.second
                )
                if (junction != null) {
                    val distx = junction.x - currentSegment.second.x
                    val disty = junction.y - currentSegment.second.y
                    // Snapping happens only when the crossing lies within sqrt(40), about 6.3
                    // offsets, of the current segment's end. x and y are changed on the Point
                    // objects already held in result.
                    if (distx * distx + disty * disty < leftOffset * leftOffset * 40.0) {
                        currentSegment.second.x = junction.x
                        currentSegment.second.y = junction.y
                        nextSegment.first.x = junction.x
                        nextSegment.first.y = junction.y
                    }
                }
            }

            // join up the output coordinate list
            val coords = mutableListOf<Point>()
            for (i in result.indices) {
                // A segment's start is added only when it differs from the last added point, so
                // snapped junctions appear once; this relies on Point's equals.
                if (coords.isEmpty() || coords[coords.size - 1] != result[i].first) {
                    coords.add(result[i].first)
                }
                coords.add(result[i].second)
            }
            return coords
        }

        /**
         * Intersects two line segments given as endpoint pairs. It returns null for parallel
         * lines, for a crossing outside either segment's bounding box, or when the segments share
         * an endpoint.
         */
        private fun intersection(
            xy1: Point,
            xy2: Point,
            xy12: Point,
            xy22: Point
        ): Point? {
            // Each line is written as a*x + b*y = c, and the pair is solved by Cramer's rule with
            // delta as the determinant.
            val a1 = xy2.y - xy1.y
            val b1 = xy1.x - xy2.x
            val c1 = xy1.x * a1 + xy1.y * b1
            val a2 = xy22.y - xy12.y
            val b2 = xy12.x - xy22.x
            val c2 = xy12.x * a2 + xy12.y * b2
            val delta = a1 * b2 - a2 * b1
            return if (delta == 0.0) {
                null
            } else {
                // E.g. (0,0)-(2,2) against (0,2)-(2,0): a1=2, b1=-2, c1=0, a2=-2, b2=-2, c2=-4,
                // delta=-8, so x = -8/-8 = 1 and y = -8/-8 = 1.
                val x = (b2 * c1 - b1 * c2) / delta
                val y = (a1 * c2 - a2 * c1) / delta
                var min = min(xy1.x, xy2.x)
                var max = max(xy1.x, xy2.x)
                val min2 = min(xy1.y, xy2.y)
                val max2 = max(xy1.y, xy2.y)
                val min3 = min(xy12.x, xy22.x)
                val max3 = max(xy12.x, xy22.x)
                val min4 = min(xy12.y, xy22.y)
                val max4 = max(xy12.y, xy22.y)
                // A point already on both lines lies within both segments exactly when it is
                // inside both bounding boxes.
                if (min <= x && x <= max && min2 <= y && y <= max2 && min3 <= x && x <= max3 && min4 <= y
                    && max4 >= y
                ) {
                    if (xy1 == xy12 || xy1 == xy22 || xy2 == xy12 || xy2 == xy22) {
                        null
                    } else {
                        Point(x, y)
                    }
                } else {
                    null
                }
            }
        }
    }
}
