/*
 * Adapts map info windows to a typed cluster item. Both info-window callbacks resolve the marker's
 * tag to its cluster's first item and forward it, possibly null, to the subclass's two-argument
 * overloads.
 */
package library.admistad.pl.map_library.Clustering

import android.content.Context
import android.view.View
import com.google.android.gms.maps.model.Marker
import library.admistad.pl.map_library.Marker.ImageInfoWindowAdapter

abstract class AbstractClusterInfoAdapter<T : ClusterItem>
(context: Context) : ImageInfoWindowAdapter(context) {
    // First item of the cluster stored in the marker's tag, or null when the tag is not a cluster
    private fun getItemFromMarker(marker: Marker): T? {
        // A tag that is not a Cluster gives null, so plain markers reach the subclass with a null
        // item instead of failing the cast.
        val cluster = if (marker.tag is Cluster<*>) marker.tag as Cluster<T>? else null
        return if (cluster != null && cluster.items != null) cluster.items[0] else null
    }

    override fun getInfoContents(marker: Marker): View? {
        return getInfoContents(marker, getItemFromMarker(marker))
    }

    override fun getInfoWindow(marker: Marker): View? {
        return getInfoWindow(marker, getItemFromMarker(marker))
    }

    abstract fun getInfoWindow(marker: Marker, item: T?): View?
    abstract fun getInfoContents(marker: Marker, itemFromMarker: T?): View?
}
