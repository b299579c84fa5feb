package pl.norririo.map_engine.clustering

import kotlinx.coroutines.CoroutineScope

internal class ClusterGroupGetClustersToAddClosure2<Item: ClusterItem, Icon>(
    private val clusters: List<Cluster<Item, Icon>>,
    private val clusterMarkers: List<Cluster<Item, Icon>>
) : suspend (CoroutineScope) -> List<Cluster<Item, Icon>> {
    override suspend fun invoke(scope: CoroutineScope): List<Cluster<Item, Icon>> = clusters.filterNot {
        clusterMarkers.contains(it)
    }
}
