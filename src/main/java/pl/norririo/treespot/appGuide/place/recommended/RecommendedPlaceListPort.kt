/*
 * Navigation callbacks for a recommended place list: one place's detail, or all places.
 */
package pl.norririo.treespot.appGuide.place.recommended

import pl.norririo.treespot.guideCommon.item.ItemId

interface RecommendedPlaceListPort {
    fun navigateToPlaceDetail(placeId: ItemId)

    fun openPlaces()
}
