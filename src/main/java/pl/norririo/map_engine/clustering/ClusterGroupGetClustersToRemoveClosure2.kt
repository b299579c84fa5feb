/*
 * Returns the marker-list clusters absent from the newly computed clusters, in marker order;
 * matching relies on Cluster equality through contains.
 */
package pl.norririo.map_engine.clustering

import kotlinx.coroutines.CoroutineScope

internal class ClusterGroupGetClustersToRemoveClosure2<Item: ClusterItem, Icon>(
    private val clusterMarkers: List<Cluster<Item>>,
    private val clusters: List<Cluster<Item>>
) : suspend (CoroutineScope) -> List<Cluster<Item>> {
    override suspend fun invoke(scope: CoroutineScope): List<Cluster<Item>> = clusterMarkers.filter {
        !clusters.contains(it)
    }
}
