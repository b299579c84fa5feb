/*
 * Animates the camera's zoom by a whole-number step around its current target, e.g. zoom 12.5 plus
 * 2 gives 14.5.
 */
package library.admistad.pl.map_library.ControlledMapView

import com.google.android.gms.maps.CameraUpdateFactory
import com.google.android.gms.maps.GoogleMap

internal class ControlledMapViewZoomCameraClosure(val amount: Int) : (GoogleMap) -> Unit {

    override fun invoke(map: GoogleMap) {
        val zoom = map.cameraPosition.zoom + amount
        map.animateCamera(CameraUpdateFactory.newLatLngZoom(map.cameraPosition.target, zoom))
    }
}
