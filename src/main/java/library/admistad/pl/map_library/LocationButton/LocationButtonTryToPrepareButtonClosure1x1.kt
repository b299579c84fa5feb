/*
 * Shows the map's my-location layer but hides the map's built-in my-location button.
 */
package library.admistad.pl.map_library.LocationButton

import com.google.android.gms.maps.GoogleMap

internal object LocationButtonTryToPrepareButtonClosure1x1 : (GoogleMap) -> Unit {

    override fun invoke(map: GoogleMap) {
        map.isMyLocationEnabled = true
        map.uiSettings.isMyLocationButtonEnabled = false
    }
}
