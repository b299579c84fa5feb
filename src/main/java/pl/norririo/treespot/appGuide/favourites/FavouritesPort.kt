/*
 * Callbacks for opening place or trip details and for showing or hiding the map button.
 */
package pl.norririo.treespot.appGuide.favourites

import pl.norririo.treespot.guideCommon.item.ItemId

interface FavouritesPort {
    fun startPlaceDetail(itemId: ItemId)
    fun hideMapButton()
    fun showMapButton()
    fun startTripDetail(itemId: ItemId)
}
