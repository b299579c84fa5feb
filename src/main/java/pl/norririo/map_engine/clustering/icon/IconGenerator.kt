/*
 * Picks a cluster's icon: clusters with several items get a group icon, and a single-item cluster
 * gets its only item's icon; subclasses supply both kinds.
 */
package pl.norririo.map_engine.clustering.icon

import pl.norririo.map_engine.clustering.Cluster
import pl.norririo.map_engine.clustering.ClusterItem

abstract class IconGenerator<T : ClusterItem, Icon> {

    internal suspend fun getIcon(cluster: Cluster<T>): Icon =
        if (cluster.items.size > 1) getClusterIcon(cluster)
        else getClusterItemIcon(cluster.items.first())

    protected abstract suspend fun getClusterIcon(cluster: Cluster<T>): Icon

    protected abstract suspend fun getClusterItemIcon(item: T): Icon
}
