/*
 * Search result whose hint and selected-result texts both wrap its queryKey, created lazily on
 * first use. The serializable Id variant is compared by id alone.
 */
package pl.norririo.library.searchLibrary.result

import kotlinx.serialization.Serializable
import pl.norririo.library.android_utils_library.Text
import pl.norririo.library.photo_utils_library.Photo

abstract class DefaultSearchResult : SearchResult() {
    override val hintText: Text by lazy { Text.String(queryKey) }
    override val selectedResultText: Text by lazy { Text.String(queryKey) }

    @Serializable
    class Id(
        val id: Int,
        override val queryKey: String,
        override val icon: Photo,
    ) : DefaultSearchResult() {
        /**
         * Equality ignores queryKey and icon, so two Ids with the same id are equal. hashCode
         * returns that id to stay consistent.
         */
        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is DefaultSearchResult.Id) return false
            return id == other.id
        }

        override fun hashCode(): Int {
            return id
        }
    }
}
