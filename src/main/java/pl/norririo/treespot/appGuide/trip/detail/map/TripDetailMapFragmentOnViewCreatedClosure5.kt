/*
 * Marker predicate that returns true for every marker and ignores its contents.
 */
package pl.norririo.treespot.appGuide.trip.detail.map

import com.google.android.gms.maps.model.Marker

internal object TripDetailMapFragmentOnViewCreatedClosure5 : (Marker) -> Boolean {
    override fun invoke(p1: Marker): Boolean = true
}
