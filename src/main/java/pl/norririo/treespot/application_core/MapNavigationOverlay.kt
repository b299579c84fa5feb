/*
 * Keeps one start flag and one end flag marker on a controlled map, replacing any earlier marker
 * of the same kind whenever a new position is shown. Markers are added inside runOnMap callbacks,
 * while hiding removes them directly. The two marker fields are the only state shared by the show,
 * hide and reverse calls.
 */
package pl.norririo.treespot.application_core

import com.google.android.gms.maps.model.BitmapDescriptorFactory
import com.google.android.gms.maps.model.Marker
import com.google.android.gms.maps.model.MarkerOptions

import library.admistad.pl.map_library.ControlledMapView.ControlledMapView

import pl.norririo.library.android_utils_library.location.toGoogleLatLng
import pl.norririo.library.android_utils_library.location.toLatLngAlt
import pl.norririo.library.latLngAlt.LatLngAlt

class MapNavigationOverlay(val mapView: ControlledMapView) {

    private var startMarker: Marker? = null
    private var endMarker: Marker? = null

    /**
     * Swaps the flags by reading both current positions and redrawing each one at the other's
     * spot; if either marker is missing, nothing changes. The redraws go through the show methods,
     * so they run via runOnMap.
     */
    fun reverseMarkers() {

        val endPoint = endMarker?.position?.toLatLngAlt()
        val startPoint = startMarker?.position?.toLatLngAlt()

        if (endPoint != null && startPoint != null) {
            showStartMarker(endPoint)
            showEndMarker(startPoint)
        }
    }

    fun showStartMarker(
        position: LatLngAlt
    ) {
        mapView.runOnMap {
            // Removing first, inside the callback, means repeated calls leave only the newest
            // start marker on the map.
            removeStartMarker()
            val icon = BitmapDescriptorFactory.fromResource(
                R.drawable.flag_start
            )

            val markerOptions = MarkerOptions()
                .icon(icon)
                .position(position.toGoogleLatLng())

            // The returned marker is stored so that later hide, show or reverse calls can find and
            // remove it.
            startMarker = it.addMarker(markerOptions)
        }
    }

    fun hideStartMarker() {
        removeStartMarker()
    }

    fun showEndMarker(
        position: LatLngAlt
    ) {
        mapView.runOnMap {
            // Removing first, inside the callback, means repeated calls leave only the newest end
            // marker on the map.
            removeEndMarker()

            val icon = BitmapDescriptorFactory.fromResource(
                R.drawable.flag_end
            )

            val markerOptions = MarkerOptions()
                .icon(icon)
                .position(position.toGoogleLatLng())

            endMarker = it.addMarker(markerOptions)
        }
    }

    fun hideEndMarker() {
        removeEndMarker()
    }

    /**
     * Clearing the field makes reverseMarkers treat the start marker as absent.
     */
    private fun removeStartMarker() {
        startMarker?.remove()
        startMarker = null
    }

    /**
     * Clearing the field makes reverseMarkers treat the end marker as absent.
     */
    private fun removeEndMarker() {
        endMarker?.remove()
        endMarker = null
    }
}
