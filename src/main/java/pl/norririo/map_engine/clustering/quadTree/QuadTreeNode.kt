/*
 * Stores points in a quad tree over a latitude and longitude box. Each node keeps up to bucketSize
 * points itself and, once full, hands further points to four child quadrants that are made when
 * first needed. A point stays in the node that first took it, so a range query checks each node's
 * own points and then descends into the children whose bounds meet the range.
 */
package pl.norririo.map_engine.clustering.quadTree

import pl.norririo.library.latLngAlt.LatLng

internal class QuadTreeNode<T : LatLng>(
    private val north: Double,
    private val west: Double,
    private val south: Double,
    private val east: Double,
    private val bucketSize: Int,
) {
    private val bounds = QuadTreeRect(north = north, west = west, south = south, east = east)
    private val points = ArrayList<T>(bucketSize)
    private var children: List<QuadTreeNode<T>>? = null

    fun insert(point: T): Boolean {
        if (!bounds.contains(point.latitude, point.longitude)) return false
        if (points.size < bucketSize) {
            points.add(point)
            return true
        }
        // Children are tried in order, and any stops at the first one that accepts, so a point is
        // stored once; false means no child took it.
        val children = children ?: subdivide().also { children = it }
        return children.any { it.insert(point) }
    }

    fun queryRange(range: QuadTreeRect, pointsInRange: MutableList<T>) {
        if (!bounds.intersects(range)) return
        // Adds matches to the caller's list without clearing it.
        points.filterTo(pointsInRange) { range.contains(it.latitude, it.longitude) }
        children?.forEach { it.queryRange(range, pointsInRange) }
    }

    private fun subdivide(): List<QuadTreeNode<T>> {
        // For example, north 50, south 40, west 10 and east 30 give midpoints 45 and 20, so the
        // children are the NW, NE, SW and SE quarters, in that order.
        val middleLatitude = (north + south) / 2
        val middleLongitude = (west + east) / 2
        return listOf(
            QuadTreeNode(north, west, middleLatitude, middleLongitude, bucketSize),
            QuadTreeNode(north, middleLongitude, middleLatitude, east, bucketSize),
            QuadTreeNode(middleLatitude, west, south, middleLongitude, bucketSize),
            QuadTreeNode(middleLatitude, middleLongitude, south, east, bucketSize),
        )
    }
}
