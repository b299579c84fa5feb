/*
 * Forwards each tapped map coordinate to the polygon listener and then the polyline listener,
 * skipping either when unset, and always returns false.
 */
package library.admistad.pl.map_library.ControlledMapView

import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.model.LatLng

internal class ControlledMapViewGetMapAsyncClosure1x1(val mapView: ControlledMapView) : (GoogleMap, LatLng) -> Boolean {
    override fun invoke(map: GoogleMap, point: LatLng): Boolean {
        mapView.polygonsClickListener?.checkClick(point)
        mapView.polylineClickListener?.checkClick(point)
        return false
    }
}
