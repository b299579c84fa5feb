/*
 * A serializable search result for a location, whose query key is the location's name; unlike an
 * event result, its icon may be null.
 */
package pl.norririo.treespot.guideCommon.search.result

import kotlinx.serialization.Serializable
import pl.norririo.library.photo_utils_library.Photo
import pl.norririo.library.searchLibrary.result.DefaultSearchResult
import pl.norririo.treespot.guideCommon.location.Location

/** A named area of the park found by search. */
@Serializable
data class SearchResultLocation(
    val location: Location,
    override val icon: Photo?
) : DefaultSearchResult() {

    override val queryKey: String
        get() = location.name
}
