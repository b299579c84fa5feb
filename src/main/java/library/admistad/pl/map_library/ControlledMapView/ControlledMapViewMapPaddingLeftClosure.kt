/*
 * Sets the given left map padding and reuses the view's stored top, right and bottom padding
 * values.
 */
package library.admistad.pl.map_library.ControlledMapView

import com.google.android.gms.maps.GoogleMap

internal class ControlledMapViewMapPaddingLeftClosure(val left: Int, val mapView: ControlledMapView) : (GoogleMap) -> Unit {

    override fun invoke(map: GoogleMap) {
        map.setPadding(left, mapView.mapPaddingTop, mapView.mapPaddingRight, mapView.mapPaddingBottom)
    }
}
