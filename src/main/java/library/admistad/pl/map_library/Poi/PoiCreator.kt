/*
 * Attaches a ClusterManager to a ControlledMapView once the map is ready, and routes cluster,
 * item, plain-marker and info-window taps to lambdas the caller supplies. The init block does all
 * setup inside runOnMap, so clusterManager stays null until that block runs. Work passed to
 * runOnClusterManager before then is queued and replayed right after setup. Setting a
 * click-listener property reapplies the callbacks, and setting items sends the new list to the
 * manager.
 */
package library.admistad.pl.map_library.Poi

import android.content.Context

import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.Marker

import library.admistad.pl.map_library.Clustering.AbstractClusterInfoAdapter
import library.admistad.pl.map_library.Clustering.Cluster
import library.admistad.pl.map_library.Clustering.ClusterItem
import library.admistad.pl.map_library.Clustering.ClusterManager
import library.admistad.pl.map_library.Clustering.DefaultIconGenerator
import library.admistad.pl.map_library.Clustering.IconGenerator
import library.admistad.pl.map_library.ControlledMapView.ControlledMapView
import library.admistad.pl.map_library.Marker.DefaultMarkerOptionsCreator
import library.admistad.pl.map_library.Marker.MarkerOptionsCreator

/**
 * By default, a cluster tap zooms the camera by 2 toward the cluster's position and returns true,
 * and every other listener does nothing.
 */
class PoiCreator<T : ClusterItem>(
        val mapView: ControlledMapView,
        context: Context,
        infoWindowAdapter: AbstractClusterInfoAdapter<in T>,
        minClusterSize: Int = 3,
        onClusterClickListener: (Cluster<T>) -> Boolean = {
            mapView.zoomCamera(2, LatLng(it.latitude, it.longitude))
            true
        },
        onClusterItemClickListener: (T) -> Boolean = { false },
        onInfoWindowClickListener: (T, Marker) -> Unit = { _, _ -> },
        onMarkerClickListener: (Marker) -> Boolean = { false },
        iconGenerator: IconGenerator<T> = DefaultIconGenerator(context)
) {
    // Stays null until the runOnMap block in init runs.
    private var clusterManager: ClusterManager<T>? = null
    var onNotClusteredInfoWindowClickListener: ((Marker) -> Unit)? = null
    // Actions queued until the cluster manager has been created on the map
    private val runnables = arrayListOf<(ClusterManager<T>) -> Unit>()
    var markerCreator: MarkerOptionsCreator = DefaultMarkerOptionsCreator()

    init {
        mapView.runOnMap {
            clusterManager = ClusterManager<T>(context, it, markerCreator)
            clusterManager?.setIconGenerator(iconGenerator)
            refreshCallbacks()
            clusterManager?.setMinClusterSize(minClusterSize)
            mapView.addOnMapCameraIdleAction({
                clusterManager?.onCameraIdle()
                return@addOnMapCameraIdleAction false
            })

            it.setInfoWindowAdapter(infoWindowAdapter)

            // If the marker's tag is a non-empty Cluster, its first item is passed on through an
            // unchecked cast to T. Any other tag, including an empty cluster, falls through to
            // onNotClusteredInfoWindowClickListener, which is read at click time, so a later
            // assignment still takes effect.
            it.setOnInfoWindowClickListener {
                val tag = it.tag
                if (tag is Cluster<*>) {
                    if (tag.items.isNotEmpty()) {
                        onInfoWindowClickListener(tag.items[0] as T, it)
                        return@setOnInfoWindowClickListener
                    }
                }
                onNotClusteredInfoWindowClickListener?.invoke(it)
            }

            // Replays the queued actions in the order they were added, then clears the queue so
            // each one runs only once.
            runnables.forEach { runnable -> runnable(clusterManager!!) }
            runnables.clear()
        }
    }

    fun runOnClusterManager(onClusterRunnable: (ClusterManager<T>) -> Unit) {
        // Runs the action at once if the manager exists, and otherwise queues it until the init
        // setup replays it.
        clusterManager?.let { onClusterRunnable(it) } ?: run { runnables.add(onClusterRunnable) }
    }

    var items: List<T> = arrayListOf()
        set(value) {
            field = value
            mapView.runOnMap {
                // Sends the list captured by this assignment, and the null check skips the call if
                // the manager is not set when the block runs.
                clusterManager?.setItems(value)
            }
        }

    /**
     * Sets a callback that's invoked when a Cluster is tapped.
     */
    var clusterClickListener: (Cluster<T>) -> Boolean = onClusterClickListener
        set(value) {
            field = value
            refreshCallbacks()
        }

    /**
     * Sets a callback that's invoked when a ClusterItem is tapped.
     */
    var clusterItemClickListener: (T) -> Boolean = onClusterItemClickListener
        set(value) {
            field = value
            refreshCallbacks()
        }


    var notClusterMarkerClickListener: (Marker) -> Boolean = onMarkerClickListener
        set(value) {
            field = value
            refreshCallbacks()
        }

    private fun refreshCallbacks() {
        // The overrides read the listener properties each time they are invoked, not once when
        // this object is built.
        val callbacks = object : ClusterManager.Callbacks<T> {
            override fun onClusterClick(cluster: Cluster<T>) = clusterClickListener(cluster)
            override fun onClusterItemClick(clusterItem: T) = clusterItemClickListener(clusterItem)
            override fun onNotClusterMarkerClick(marker: Marker) = notClusterMarkerClickListener(marker)
        }

        mapView.runOnMap {
            clusterManager?.setCallbacks(callbacks)
        }
    }
}
