/*
 * Serializable search result for a place with an optional icon and a map position encoded by
 * LatLngSerializer; it is matched by its name and compared by id.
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
class SearchResultPlace(
    val id: ItemId,
    val name: String,
    override val icon: Photo?,
    @Serializable(with = LatLngSerializer::class)
    override val position: LatLng
) : DefaultSearchResult(), Positionable {

    override val queryKey: String
        get() = name

    /**
     * Only id counts: places sharing an id but differing in name or position are equal, and
     * hashCode hashes the same id so the two stay consistent.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is SearchResultPlace) return false

        if (id != other.id) return false

        return true
    }

    override fun hashCode(): Int {
        return id.hashCode()
    }

    companion object;
}
