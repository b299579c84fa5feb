/*
 * Collects a group's clusters inside map bounds: a tile grid is sized from zoom and the group's
 * modifier, and the group scans each longitude range into one shared list.
 */
package pl.norririo.map_engine.clustering

import kotlin.math.pow

import kotlinx.coroutines.CoroutineScope

import pl.norririo.library.latLngAlt.bounds.MapBounds

internal class ClusterGroupGetClustersClosure2<Item: ClusterItem, Icon>(
    private val zoomLevel: Double,
    private val group: ClusterGroup<Item, Icon>,
    private val bounds: MapBounds
) : suspend (CoroutineScope) -> ArrayList<Cluster<Item>> {
    override suspend fun invoke(scope: CoroutineScope): ArrayList<Cluster<Item>> {
        val clusters = ArrayList<Cluster<Item>>()
        // Example: zoom 3 with modifier 1.0 gives 8 tiles; fractional results are truncated toward
        // zero.
        val tileCount = (2.0.pow(zoomLevel) * group.tileCountModifier).toLong()

        val northEast = bounds.northEastLatLngAlt
        val top = northEast.latitude
        val bottom = bounds.southWestLatLngAlt.latitude
        val left = bounds.southWestLatLngAlt.longitude
        val right = northEast.longitude

        // With 8 tiles, each cell spans 22.5 degrees of latitude and 45 degrees of longitude.
        val stepY = 180.0 / tileCount.toDouble()
        val stepX = 360.0 / tileCount.toDouble()

        // Bounds crossing the antimeridian are searched as two separate ranges
        if (left > right) {
            // Both halves append into the same list.
            group.getClustersInsideBounds(clusters, top, bottom, left, 180.0, stepY, stepX)
            group.getClustersInsideBounds(clusters, top, bottom, -180.0, right, stepY, stepX)
        } else {
            group.getClustersInsideBounds(clusters, top, bottom, left, right, stepY, stepX)
        }
        return clusters
    }
}
