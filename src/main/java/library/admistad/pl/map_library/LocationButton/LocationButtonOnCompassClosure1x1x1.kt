/*
 * Receives compass bearings in degrees. Each value counter-rotates the button (bearing 90 gives
 * rotation 270) and, unless a LocationButton camera animation is running, moves the map to that
 * bearing while keeping its target, zoom and tilt.
 */
package library.admistad.pl.map_library.LocationButton

import com.google.android.gms.maps.CameraUpdateFactory
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.model.CameraPosition

import kotlinx.coroutines.flow.FlowCollector

internal class LocationButtonOnCompassClosure1x1x1(
    private val button: LocationButton,
    private val googleMap: GoogleMap
) :
    FlowCollector<Float> {

    override suspend fun emit(value: Float) {
        button.rotation = 360 - value

        val cameraPositionBuilder =
            CameraPosition.builder(googleMap.cameraPosition)
                .bearing(value)
                .build()


        if (!button.isAnimating) {
            googleMap.moveCamera(CameraUpdateFactory.newCameraPosition(cameraPositionBuilder))
        }


    }
}
