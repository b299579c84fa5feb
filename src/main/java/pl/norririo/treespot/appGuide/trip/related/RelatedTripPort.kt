/*
 * Declares one operation: open a trip's detail for a given ItemId.
 */
package pl.norririo.treespot.appGuide.trip.related

import pl.norririo.treespot.guideCommon.item.ItemId

interface RelatedTripPort {
    fun startTripDetail(itemId: ItemId)
}
