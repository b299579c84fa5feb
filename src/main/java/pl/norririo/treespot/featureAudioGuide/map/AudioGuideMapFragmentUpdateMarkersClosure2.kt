/*
 * Walks every cluster that the renderer has a marker for, finds the AudioMapItem whose itemId
 * matches that cluster's first marker, copies its visited flag onto the marker and replaces the
 * marker's map icon with a bitmap from the fragment. Clusters with no matching item keep their
 * current icon.
 */
package pl.norririo.treespot.featureAudioGuide.map

import com.google.android.gms.maps.model.BitmapDescriptorFactory
import library.admistad.pl.map_library.Clustering.ClusterManager
import pl.norririo.treespot.featureAudioGuide.map.viewData.AudioMapItem

internal class AudioGuideMapFragmentUpdateMarkersClosure2(
    private val audioItems: List<AudioMapItem>,
    private val fragment: AudioGuideMapFragment
) : (ClusterManager<AudioMarker>) -> Unit {
    override fun invoke(clusterManager: ClusterManager<AudioMarker>) {
        //Skrypt wyszukuje i podmienia ikony markerów na te wybraną, w przypadku, gdy user wszedl na punkt
        for (cluster in clusterManager.mRenderer.mMarkers.keys) {
            // Only the first item stands for the whole cluster, and first() needs the cluster to
            // hold at least one item.
            val audioMarker = cluster.items.first()
            val contentItem = audioItems.firstOrNull { contentItem ->
                contentItem.itemId == audioMarker.itemId
            }
            if (contentItem == null) continue
            audioMarker.visited = contentItem.isVisited
            val bitmap = when (audioMarker.visited) {
                true -> fragment.setVisitedMarkerBitmap()
                // Unvisited markers get a bitmap that depends on their position, while visited
                // ones share one bitmap.
                false -> fragment.setNormalMarkerBitmap(audioMarker.position)
            }
            // The bitmap must not be null here.
            clusterManager.mRenderer.mMarkers[cluster]?.setIcon(BitmapDescriptorFactory.fromBitmap(bitmap!!))
        }
    }
}
