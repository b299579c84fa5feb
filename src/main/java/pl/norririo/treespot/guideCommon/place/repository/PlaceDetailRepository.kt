package pl.norririo.treespot.guideCommon.place.repository

import pl.norririo.treespot.guideCommon.item.ItemId
import pl.norririo.treespot.guideCommon.place.PlaceDetail

/**
 * Both lookups suspend, so callers must run them inside a coroutine.
 */
interface PlaceDetailRepository {
    /**
     * @return [PlaceDetail] for [Place.id] specified as [itemId]
     */
    suspend fun getPlaceDetail(itemId: ItemId): PlaceDetail

    /**
     * @return List of [PlaceDetail] that are related to trip with specified [id]
     */
    suspend fun getPlaceDetailsRelatedToTrip(id: ItemId): List<PlaceDetail>
}
