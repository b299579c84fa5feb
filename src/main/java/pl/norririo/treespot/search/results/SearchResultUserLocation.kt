/*
 * A fixed search result entry that stands for the user's current location, shared as a single
 * object instance.
 */
package pl.norririo.treespot.search.results

import pl.norririo.library.android_utils_library.Text
import pl.norririo.library.photo_utils_library.Photo
import pl.norririo.library.searchLibrary.result.DefaultSearchResult
import pl.norririo.treespot.search.R

/** Offered among the results: the user's current location. */
object SearchResultUserLocation : DefaultSearchResult() {
    /**
     * The query key is empty, and the hint and the selected-result text share one string resource.
     */
    override val queryKey: String get() = ""
    override val icon: Photo = Photo.Resource(R.drawable.ic_my_location)
    override val hintText: Text = Text.Resource(R.string.search_user_location)
    override val selectedResultText: Text = Text.Resource(R.string.search_user_location)
}
