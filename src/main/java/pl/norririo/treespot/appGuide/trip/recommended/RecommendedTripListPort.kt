/*
 * Navigation callbacks for a recommended trip list: one trip's detail, or all trips.
 */
package pl.norririo.treespot.appGuide.trip.recommended

import pl.norririo.treespot.guideCommon.item.ItemId

interface RecommendedTripListPort {
    fun navigateToTripDetail(tripId: ItemId)

    fun openTrips()
}
