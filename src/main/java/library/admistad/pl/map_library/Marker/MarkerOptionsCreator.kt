/*
 * Contract for turning a position, an icon and an optional snippet and title into MarkerOptions.
 * DefaultMarkerOptionsCreator implements it.
 */
package library.admistad.pl.map_library.Marker

import com.google.android.gms.maps.model.BitmapDescriptor
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.MarkerOptions

interface MarkerOptionsCreator {
    fun create(
            latLng: LatLng,
            markerIcon: BitmapDescriptor,
            markerSnippet: String?,
            markerTitle: String?): MarkerOptions
}
