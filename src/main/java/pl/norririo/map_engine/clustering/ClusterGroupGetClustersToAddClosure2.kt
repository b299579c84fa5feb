/*
 * Returns the computed clusters not already in the marker list, keeping their order; matching uses
 * contains, so Cluster equality decides.
 */
package pl.norririo.map_engine.clustering

import kotlinx.coroutines.CoroutineScope

internal class ClusterGroupGetClustersToAddClosure2<Item: ClusterItem, Icon>(
    private val clusters: List<Cluster<Item>>,
    private val clusterMarkers: List<Cluster<Item>>
) : suspend (CoroutineScope) -> List<Cluster<Item>> {
    override suspend fun invoke(scope: CoroutineScope): List<Cluster<Item>> = clusters.filterNot {
        clusterMarkers.contains(it)
    }
}
