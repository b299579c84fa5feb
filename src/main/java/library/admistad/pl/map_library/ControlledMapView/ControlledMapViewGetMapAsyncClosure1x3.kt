/*
 * Passes the camera's current tilt and bearing to the map view's check and always returns false.
 */
package library.admistad.pl.map_library.ControlledMapView

import com.google.android.gms.maps.GoogleMap

internal class ControlledMapViewGetMapAsyncClosure1x3(val mapView: ControlledMapView) : (GoogleMap) -> Boolean {

    override fun invoke(map: GoogleMap): Boolean {
        mapView.checkCameraTiltAndBearing(map.cameraPosition.tilt, map.cameraPosition.bearing, map)
        return false
    }
}
