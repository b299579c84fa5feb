/*
 * Shows a cloud view at the screen pixel of a map coordinate and stores the result with that
 * coordinate.
 */
package library.admistad.pl.map_library.ControlledMapView

import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.model.LatLng
import library.admistad.pl.map_library.Cloud.BaseCloudView
import library.admistad.pl.map_library.Cloud.PositionedCloud

internal class ControlledMapViewShowAnotherCloudClosure(val position: LatLng, private val cloudView: BaseCloudView<*>, val mapView: ControlledMapView) : (GoogleMap) -> Unit {

    override fun invoke(map: GoogleMap) {
        val pixelOfNewPosition = map.projection.toScreenLocation(position)
        val cloud = cloudView.showView(pixelOfNewPosition.x, pixelOfNewPosition.y)
        // Keyed by the cloud view's id, so a view whose id is already stored replaces the old
        // entry.
        mapView.clouds[cloudView.id] = PositionedCloud(position, cloud)
    }
}
