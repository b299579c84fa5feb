/*
 * Trips found at a clicked point; noneClicked is true when the list is empty.
 */
package pl.norririo.treespot.guideCommon.trip

import pl.norririo.library.latLngAlt.LatLng

data class ClickedTrips(val trips: List<Trip>, val clickedPoint: LatLng) {
    val noneClicked: Boolean = trips.isEmpty()
}
