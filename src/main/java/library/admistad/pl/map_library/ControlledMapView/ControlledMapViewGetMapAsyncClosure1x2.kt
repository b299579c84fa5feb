package library.admistad.pl.map_library.ControlledMapView

import com.google.android.gms.maps.GoogleMap

internal class ControlledMapViewGetMapAsyncClosure1x2(val mapView: ControlledMapView) : (GoogleMap) -> Boolean {

    override fun invoke(map: GoogleMap): Boolean {
        mapView.lastCloud?.apply {
            // The last cloud moves only while not removed and with a stored position; the !! below
            // relies on this null check.
            if (!isRemoved && mapView.lastPosition != null) {
                map.projection.toScreenLocation(mapView.lastPosition!!).apply {
                    updatePosition(x, y)
                }
            }
        }
        // Every stored cloud is re-projected from its map coordinate, so after a camera move it
        // stays over the same place.
        mapView.clouds.forEach {
            map.projection.toScreenLocation(it.value.position).apply {
                it.value.cloud.updatePosition(x, y)
            }
        }
        // Tilt and bearing are checked only after all clouds have their new pixel positions.
        mapView.checkCameraTiltAndBearing(map.cameraPosition.tilt, map.cameraPosition.bearing, map)
        return false
    }
}
