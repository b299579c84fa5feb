/*
 * Carries one quest as a serializable search result with its id, query key and optional icon, and
 * compares results by quest id alone.
 */
package pl.norririo.treespot.questCommon.search.result

import kotlinx.serialization.Serializable
import pl.norririo.library.photo_utils_library.Photo
import pl.norririo.library.searchLibrary.result.DefaultSearchResult
import pl.norririo.treespot.questCommon.quest.QuestId

@Serializable
class SearchResultQuest(
    val id: QuestId,
    override val queryKey: String,
    override val icon: Photo?
) : DefaultSearchResult() {
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is SearchResultQuest) return false

        // queryKey and icon are ignored here and in hashCode, so results for the same quest are
        // equal even when their name or photo differ.
        if (id != other.id) return false

        return true
    }

    override fun hashCode(): Int {
        return id.hashCode()
    }
    companion object
}
