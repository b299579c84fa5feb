/*
 * Forwards an origin and destination pair to the fragment's navigateByGoogleMaps. The fragment is
 * kept as Any and cast on each call, so a wrong type fails only when invoked.
 */
package pl.norririo.treespot.appGuide.place.detail

import pl.norririo.library.latLngAlt.LatLngAlt

// Bound reference to PlaceDetailFragment.navigateByGoogleMaps
internal class PlaceDetailFragmentSetupPlaceDetailInfoClosure1x3(
    private val fragment: Any
) : (LatLngAlt, LatLngAlt) -> Unit {

    override fun invoke(origin: LatLngAlt, destination: LatLngAlt) {
        (fragment as PlaceDetailFragment).navigateByGoogleMaps(origin, destination)
    }
}
