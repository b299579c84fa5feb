/*
 * Selected trip ids at a position; both flags are set once at construction and stay out of equals.
 */
package pl.norririo.treespot.guideCommon.trip

import pl.norririo.library.latLngAlt.LatLng
import pl.norririo.treespot.guideCommon.item.ItemId

data class SelectedTrips(
    val tripsIds: List<ItemId>,
    val position: LatLng,
) {
    val noneClicked: Boolean = tripsIds.isEmpty()
    val anyClicked: Boolean = !noneClicked
}
