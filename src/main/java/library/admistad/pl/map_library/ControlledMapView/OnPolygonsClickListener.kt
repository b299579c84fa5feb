/*
 * Base for handlers that get each tapped map coordinate to test against polygons.
 */
package library.admistad.pl.map_library.ControlledMapView

import com.google.android.gms.maps.model.LatLng

abstract class OnPolygonsClickListener {

    internal abstract fun checkClick(hitPoint: LatLng)

}
