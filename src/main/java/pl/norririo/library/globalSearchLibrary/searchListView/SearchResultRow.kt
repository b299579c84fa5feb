/*
 * Wraps one SearchResult as a list row whose identity is that result.
 */
package pl.norririo.library.globalSearchLibrary.searchListView

import pl.norririo.library.baseEntity.IdentifiableEntity
import pl.norririo.library.searchLibrary.result.SearchResult

class SearchResultRow(
    val searchResult: SearchResult
) : IdentifiableEntity {
    /**
     * Two rows match only when both are SearchResultRow with equal searchResult values. For any
     * other type the cast gives null, so the result is false.
     */
    override fun equalsById(other: IdentifiableEntity): Boolean {
        val otherItem = other as? SearchResultRow
        return otherItem?.searchResult == this.searchResult
    }
}
