/*
 * Draws each cluster as one map marker and remembers which marker belongs to which cluster so it
 * can be taken down later. renderNew builds marker options with an icon from the generator and
 * records the marker. remove looks clusters up in that record and deletes their markers through
 * the engine.
 */
package pl.norririo.map_engine.clustering.renderer

import java.util.concurrent.ConcurrentHashMap
import kotlin.time.Duration.Companion.seconds

import kotlinx.coroutines.coroutineScope

import pl.norririo.map_engine.clustering.Cluster
import pl.norririo.map_engine.clustering.ClusterItem
import pl.norririo.map_engine.clustering.icon.IconGenerator
import pl.norririo.map_engine.engine.MapEngine
import pl.norririo.map_engine.mapView.MapView
import pl.norririo.map_engine.marker.AnchorType
import pl.norririo.map_engine.marker.Marker
import pl.norririo.map_engine.marker.MarkerOptions

internal open class DefaultClusterRenderer<Item : ClusterItem, Icon>(
    val mapView: MapView<Icon>,
    val iconGenerator: IconGenerator<Item, Icon>,
) : ClusterRenderer<Item, Icon> {

    var default = AnchorType.ANCHORED

    /**
     * Entries are added on render and removed on remove, so a cluster that was never rendered is
     * skipped by remove.
     */
    protected val clusterMarkers: MutableMap<Cluster<Item>, Pair<Marker, MarkerOptions<Icon>>> = ConcurrentHashMap()

    val steps = 15
    val duration = 0.25.seconds

    override suspend fun remove(clustersToRemove: List<Cluster<Item>>) {

        coroutineScope {
            val engine = mapView.waitForEngine()

            clustersToRemove
                .mapNotNull { cluster ->
                    clusterMarkers.remove(cluster)
                }
                .forEach { (marker, _) ->
                    engine.removeMarker(marker)
                }
        }
    }

    override suspend fun renderNew(clusters: List<Cluster<Item>>, engine: MapEngine<Icon>) {
        clusters
            .forEach { cluster ->
                renderNew(cluster, engine)
            }
    }

    override suspend fun renderNew(cluster: Cluster<Item>, engine: MapEngine<Icon>) {
        // A single item uses the configurable default anchor, while a group is always centred on
        // its position.
        val anchorType = if (cluster.items.size == 1) default else AnchorType.CENTERED
        val options = MarkerOptions(
            position = cluster.position,
            anchorType = anchorType,
            icon = iconGenerator.getIcon(cluster),
            tag = cluster,
            iconId = cluster.getIconKey(),
        )

        val marker = engine.addMarker(markerOptions = options)
        // An equal cluster rendered again overwrites its earlier entry here.
        clusterMarkers[cluster] = marker to options
    }
}
