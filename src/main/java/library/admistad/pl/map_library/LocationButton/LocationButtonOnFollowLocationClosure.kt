/*
 * Turns the map back to north-up by copying the current camera position with its bearing set to 0,
 * so target, zoom and tilt stay the same.
 */
package library.admistad.pl.map_library.LocationButton

import com.google.android.gms.maps.CameraUpdateFactory
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.model.CameraPosition

internal object LocationButtonOnFollowLocationClosure : (GoogleMap) -> Unit {

    override fun invoke(googleMap: GoogleMap) {
        val newPosition = CameraPosition.builder(googleMap.cameraPosition)
            .bearing(0F)
            .build()

        val cameraUpdate = CameraUpdateFactory.newCameraPosition(newPosition)

        // Applies the change at once, with no animation.
        googleMap.moveCamera(cameraUpdate)
    }
}
