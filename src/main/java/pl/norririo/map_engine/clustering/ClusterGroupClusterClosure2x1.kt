/*
 * Runs one clustering pass: gets the group's clusters for the visible bounds and camera zoom, asks
 * the group which of them to add and which to remove, and applies both through the group's
 * renderer.
 */
package pl.norririo.map_engine.clustering

import kotlinx.coroutines.CoroutineScope

import pl.norririo.map_engine.engine.MapEngine

internal class ClusterGroupClusterClosure2x1<Item: ClusterItem, Icon>(
    private val group: ClusterGroup<Item, Icon>,
    private val mapEngine: MapEngine<Icon>,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        val clusters: List<Cluster<Item>> = group.getClusters(
            cameraBounds = mapEngine.visibleBounds,
            cameraZoomLevel = mapEngine.cameraPosition.zoom
        )
        val clustersToAdd = group.getClustersToAdd(clusters)
        val clustersToRemove = group.getClustersToRemove(clusters)
        group.renderer.remove(clustersToRemove)
        group.renderer.renderNew(clustersToAdd, mapEngine)
        // Called last, after removal and rendering return.
        mapEngine.clusterFinished()
    }
}
