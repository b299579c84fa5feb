/*
 * A fixed search result entry for choosing a point on the map; as a singleton object, every result
 * list shares this one instance.
 */
package pl.norririo.treespot.search.results

import pl.norririo.library.android_utils_library.Text
import pl.norririo.library.photo_utils_library.Photo
import pl.norririo.library.searchLibrary.result.DefaultSearchResult
import pl.norririo.treespot.search.R

/** Offered among the results: the next map click picks the point. */
object SearchResultSelectFromMap : DefaultSearchResult() {
    /**
     * The query key is empty, and the hint and the selected-result text use the same string
     * resource.
     */
    override val queryKey: String get() = ""
    override val icon: Photo = Photo.Resource(R.drawable.ic_map_marker)
    override val hintText: Text = Text.Resource(R.string.search_select_from_map)
    override val selectedResultText: Text = Text.Resource(R.string.search_select_from_map)
}
