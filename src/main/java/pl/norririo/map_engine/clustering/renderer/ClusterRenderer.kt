/*
 * Sets out how clusters are shown on a map: markers are added for new clusters through a given
 * engine and removed for clusters that are no longer shown.
 */
package pl.norririo.map_engine.clustering.renderer

import pl.norririo.map_engine.clustering.Cluster
import pl.norririo.map_engine.clustering.ClusterItem
import pl.norririo.map_engine.engine.MapEngine

internal interface ClusterRenderer<Item : ClusterItem, Icon> {

    suspend fun remove(clustersToRemove: List<Cluster<Item>>)

    suspend fun renderNew(cluster: List<Cluster<Item>>, engine: MapEngine<Icon>)

    suspend fun renderNew(cluster: Cluster<Item>, engine: MapEngine<Icon>)
}
