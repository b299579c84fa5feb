/*
 * A two-argument callback that passes its from and to LatLngAlt values, in that order, to the
 * fragment's navigateByGoogleMaps.
 */
package pl.norririo.treespot.appGuide.event.detail

import pl.norririo.library.latLngAlt.LatLngAlt

internal class EventDetailFragmentSetupPlaceDetailInfoClosure1x3(private val receiver: EventDetailFragment) :
    (LatLngAlt, LatLngAlt) -> Unit {
    override fun invoke(from: LatLngAlt, to: LatLngAlt) {
        receiver.navigateByGoogleMaps(from, to)
    }
}
