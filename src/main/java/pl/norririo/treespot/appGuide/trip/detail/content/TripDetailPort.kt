/*
 * Callbacks by which the trip detail content starts other screens or navigation.
 */
package pl.norririo.treespot.appGuide.trip.detail.content

import pl.norririo.treespot.guideCommon.item.ItemId

interface TripDetailPort {

    fun startPlaceDetail(itemId: ItemId)

    fun startPanoramaDetail()

    fun navigateByGoogle()

    fun navigateOnTrip()
}
