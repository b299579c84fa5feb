/*
 * Keeps the named results that match a query after both are normalized and split into words. It
 * can stop after a Limit's count of matches.
 */
package pl.norririo.library.searchLibrary.filter

import pl.norririo.library.searchLibrary.limit.Limit
import pl.norririo.library.searchLibrary.limit.NoLimit
import pl.norririo.library.searchLibrary.limit.NumberLimit
import pl.norririo.library.searchLibrary.result.NamedResult
import pl.norririo.library.searchLibrary.result.removePolishSignsAndLowerCase

class NameQueryFilter<T : NamedResult>(
    query: String
) {
    private val normalizedQuery = query.removePolishSignsAndLowerCase()
    /**
     * Blank input yields no words, so every element then passes. Example: "Łódź  Pl" gives [lodz,
     * pl], with the empty piece between the two spaces dropped.
     */
    private val queryWordsTable = normalizedQuery.split(" ").filter { it.isNotEmpty() }

    fun filter(elements: List<T>): MutableList<T> = elements.filter { hasAnyWordInQueryTable(it) }.toMutableList()

    // Every query word has to be contained in at least one of the element's words.
    private fun hasAnyWordInQueryTable(element: T) = queryWordsTable.all { word ->
        element.wordsTable.any { it.contains(word) }
    }

    fun filterCount(places: List<T>, count: Int): MutableList<T> {
        // The sequence stops testing elements once count matches are found. A count of zero gives
        // an empty list.
        return places.asSequence().filter { hasAnyWordInQueryTable(it) }.take(count).toMutableList()
    }

    fun filterLimit(entities: List<T>, limit: Limit): List<T> {
        return when (limit) {
            NoLimit -> filter(entities)
            is NumberLimit -> filterCount(entities, limit.count)
        }
    }
}
