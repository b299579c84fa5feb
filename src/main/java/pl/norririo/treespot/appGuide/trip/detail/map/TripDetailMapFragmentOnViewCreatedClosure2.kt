/*
 * Hands each TripMapViewEffect it is invoked with straight to the fragment's resolveEvent, adding
 * no logic of its own.
 */
package pl.norririo.treespot.appGuide.trip.detail.map

import pl.norririo.treespot.appGuide.trip.detail.map.viewData.TripMapViewEffect

internal class TripDetailMapFragmentOnViewCreatedClosure2(private val fragment: TripDetailMapFragment) :
    (TripMapViewEffect) -> Unit {
    override fun invoke(p1: TripMapViewEffect) {
        fragment.resolveEvent(p1)
    }
}
