/*
 * Contract for opening the detail screen of a place identified by its ItemId.
 */
package pl.norririo.treespot.appGuide.place.related

import pl.norririo.treespot.guideCommon.item.ItemId

interface RelatedPlacePort {
    fun startPlaceDetail(itemId: ItemId)
}
