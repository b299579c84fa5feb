/*
 * Matches a search query against a text by normalising both and requiring every query word to
 * appear inside some word of the text.
 */
package pl.norririo.framework.core_treespot_framework.filterAndSort

import pl.norririo.library.android_utils_library.removePolishSignsAndLowerCase

object SearchComparator {

    fun compare(
        searchText: String,
        dataText: String
    ): Boolean {
        val newText = searchText.removePolishSignsAndLowerCase()
        val newData = dataText.removePolishSignsAndLowerCase()

        val searchWords = newText.split(" ").filter {
            it.isNotEmpty()
        }
        val dataWords = newData.split(" ").filter {
            it.isNotEmpty()
        }

        // Words match as substrings, so "war kra" matches "krakow warszawa"; a blank query has no
        // words, so all() returns true.
        val allMatch = searchWords.all { searchWord ->
            dataWords.any { it.contains(searchWord) }
        }

        return allMatch
    }
}
