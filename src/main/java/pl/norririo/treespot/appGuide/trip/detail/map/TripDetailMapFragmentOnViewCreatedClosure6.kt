/*
 * Builds Google Maps MarkerOptions for the map library from a position, an icon, a title and a
 * snippet. The title and snippet may be null and are passed through unchanged.
 */
package pl.norririo.treespot.appGuide.trip.detail.map

import com.google.android.gms.maps.model.BitmapDescriptor
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.MarkerOptions

import library.admistad.pl.map_library.Marker.MarkerOptionsCreator

class TripDetailMapFragmentOnViewCreatedClosure6 internal constructor() : MarkerOptionsCreator {
    override fun create(
        latLng: LatLng,
        markerIcon: BitmapDescriptor,
        markerSnippet: String?,
        markerTitle: String?
    ): MarkerOptions =
        MarkerOptions()
            .position(latLng)
            .icon(markerIcon)
            .title(markerTitle)
            .snippet(markerSnippet)
            .anchor(0f, 0f)
}
