/*
 * Serializable search result for a trip with a required icon and a position encoded by
 * LatLngSerializer; as a data class it compares all four fields.
 */
package pl.norririo.treespot.guideCommon.search.result

import kotlinx.serialization.Serializable
import pl.norririo.library.latLngAlt.LatLng
import pl.norririo.library.latLngAlt.serializer.latLng.LatLngSerializer
import pl.norririo.library.photo_utils_library.Photo
import pl.norririo.library.searchLibrary.result.DefaultSearchResult
import pl.norririo.library.searchLibrary.result.Positionable
import pl.norririo.treespot.guideCommon.item.ItemId

@Serializable
data class SearchResultTrip(
    val id: ItemId,
    override val queryKey: String,
    override val icon: Photo,
    @Serializable(with = LatLngSerializer::class)
    override val position: LatLng
) : DefaultSearchResult(), Positionable {

    /**
     * Replaces the generated field listing, so a trip prints as its query key alone.
     */
    override fun toString(): String {
        return queryKey
    }

    companion object;
}
