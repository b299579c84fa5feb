/*
 * Adds a whole-number step to the current zoom and animates to a given coordinate, e.g. zoom 10
 * plus 3 gives 13.
 */
package library.admistad.pl.map_library.ControlledMapView

import com.google.android.gms.maps.CameraUpdateFactory
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.model.LatLng

internal class ControlledMapViewZoomCameraClosure2(val amount: Int, val position: LatLng) : (GoogleMap) -> Unit {
    override fun invoke(map: GoogleMap) {
        val zoom = map.cameraPosition.zoom + amount
        map.animateCamera(CameraUpdateFactory.newLatLngZoom(position, zoom))
    }
}
