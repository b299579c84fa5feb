/*
 * Holds one sort option per column name and hands them over for ORDER BY. Adding a second option
 * for a column replaces the first, and copyTo makes another SortCreator hold the same entries.
 */
package pl.norririo.library.sqlbuilder.sorter

class SortCreator {

    /**
     * mutableMapOf keeps insertion order, so ORDER BY terms follow the order in which columns were
     * first added.
     */
    protected val sortMap: MutableMap<String, SortOption> = mutableMapOf()

    fun getSortOptions(): Collection<SortOption> = sortMap.values

    fun clearSorter() {
        sortMap.clear()
    }

    fun addToSorter(sortOption: SortOption) {
        sortMap[sortOption.column] = sortOption
    }

    fun addToSorter(column: String, func: (String) -> SortOption) {
        sortMap[column] = func(column)
    }


    fun removeFromSorter(column: String) {
        if (sortMap.containsKey(column)) {
            sortMap.remove(column)
        }
    }

    /**
     * Replaces the target's options; both creators then share the same SortOption instances.
     */
    fun copyTo(sortCreator: SortCreator) {
        sortCreator.sortMap.clear()
        sortCreator.sortMap.putAll(this.sortMap)
    }
}
