/*
 * Filters Named items by a free-text query. The query is lowercased, stripped of Polish diacritics
 * and split into words. An item passes when each query word is contained in some word of its
 * wordsTable. Results are returned in full, or capped through a Limit.
 */
package pl.norririo.treespot.treespotCommon.filter

import java.util.Locale
import pl.norririo.library.android_utils_library.removePolishSignsAndLowerCase
import pl.norririo.treespot.treespotCommon.baseItem.Named

class NameQueryFilter<T : Named>(query: String) {

    private val normalizedQuery = query.lowercase(Locale.getDefault()).removePolishSignsAndLowerCase()

    /**
     * Splitting on single spaces leaves empty strings wherever spaces repeat, and those are
     * dropped. A blank query yields no words, so all() passes every element.
     */
    private val queryWordsTable = normalizedQuery.split(" ").filter { word ->

        word.isNotEmpty()
    }

    fun filter(elements: List<T>): MutableList<T> {

        return elements.filter{ element ->

            queryWordsTable.all{ word ->

                element.wordsTable.any{ tableElement ->

                    tableElement.contains(word)
                }
            }
        }.toMutableList()
    }

    // True when every query word is contained in at least one of the element's words.
    private fun hasAnyWordInQueryTable(element: T): Boolean {

        return queryWordsTable.all{ word ->

            element.wordsTable.any{ tableElement ->

                tableElement.contains(word)
            }
        }
    }

    /**
     * The lazy sequence stops once count matches are found, so later elements are never checked. A
     * count of 0 returns an empty list.
     */
    fun filterCount(places:List<T>, count: Int): MutableList<T> {

        return places.asSequence().filter { element ->

            hasAnyWordInQueryTable(element)
        }.take(count).toMutableList()
    }

    fun filterLimit(entities: List<T>, limit: Limit): MutableList<T> {

        return when (limit) {

            NoLimit -> filter(entities)

            is NumberLimit -> filterCount(entities, limit.count)
        }
    }
}
