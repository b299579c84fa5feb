/*
 * Indexes points by latitude and longitude for rectangle lookups, passing storage and search to a
 * root node that spans the whole globe. A query gathers its matches into a fresh list, and clear
 * swaps in a new root, which drops every stored point.
 */
package pl.norririo.map_engine.clustering.quadTree

import pl.norririo.library.latLngAlt.LatLng

internal class QuadTree<T : LatLng>(private val bucketSize: Int) {

    private var root: QuadTreeNode<T> = createRootNode(bucketSize)

    fun insert(point: T) {
        root.insert(point)
    }

    fun queryRange(north: Double, west: Double, south: Double, east: Double): List<T> {
        val quadTreeRect = QuadTreeRect(
            north = north,
            west = west,
            south = south,
            east = east
        )
        // Nodes append their matches into this one shared list rather than returning lists of
        // their own.
        val points = mutableListOf<T>()
        root.queryRange(quadTreeRect, points)
        return points
    }

    fun clear() {
        root = createRootNode(bucketSize)
    }

    // The root node spans the whole globe.
    private fun createRootNode(bucketSize: Int) = QuadTreeNode<T>(
        north = 90.0,
        west = -180.0,
        south = -90.0,
        east = 180.0,
        bucketSize = bucketSize
    )
}
