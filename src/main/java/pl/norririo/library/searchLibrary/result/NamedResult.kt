/*
 * Named search item whose wordsTable is recomputed from queryKey on every access.
 */
package pl.norririo.library.searchLibrary.result

interface NamedResult {
    val queryKey: String
    val wordsTable: List<String> get() = queryKey.removePolishSignsAndLowerCase().split(" ").filter { it.isNotEmpty() }
}
