/*
 * A serializable search result for one event: the event's name serves as the result's query key
 * and its photo as its icon.
 */
package pl.norririo.treespot.guideCommon.search.result

import kotlinx.serialization.Serializable
import pl.norririo.library.photo_utils_library.Photo
import pl.norririo.library.searchLibrary.result.DefaultSearchResult
import pl.norririo.treespot.guideCommon.item.ItemId

@Serializable
data class SearchResultEvent(
    val id: ItemId,
    val name: String,
    val photo: Photo
) : DefaultSearchResult() {

    override val queryKey: String
        get() = name

    override val icon: Photo
        get() = photo
}
