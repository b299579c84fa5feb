/*
 * Collects SQL WHERE conditions keyed by the column or expression they test, so a new condition
 * for a key already present replaces the old one. The helpers turn FilterOptions into Where
 * objects; the month, day and year variants wrap the column in strftime. The wheres property
 * exposes the current set.
 */
package pl.norririo.library.sqlbuilder.filter

import pl.norririo.library.sqlbuilder.filter.Options.FilterOption
import pl.norririo.library.sqlbuilder.sqlBuilder.Clauses.Where

class FilterCreator {
    protected val wheresMap: MutableMap<String, Where> = HashMap()
    private val sqlFilterTimePrefix = "strftime("
    fun clearFilter() {
        wheresMap.clear()
    }

    val wheres: Collection<Where>
        get() = wheresMap.values

    fun addToFilter(column: String, where: Where) {
        wheresMap[column] = where
    }

    fun addToFilter(filterOption: FilterOption) {
        wheresMap[filterOption.column] = filterOption.toWhere()
    }

    fun addToFilter(column: String, func: (String) -> FilterOption) {
        wheresMap[column] = func(column).toWhere()
    }

    /**
     * Key and column both become the strftime expression. For example, column date gives
     * strftime('%m', date), so EQ yields (strftime('%m', date) = ?). Removing the condition needs
     * that same expression as the key.
     */
    fun addToFilterMonth(column: String, func: (String) -> FilterOption) {
        wheresMap[sqlFilterTimePrefix + "'%m', " + column + ")"] =
            func(sqlFilterTimePrefix + "'%m', " + column + ")").toWhere()
    }

    fun addToFilterDay(column: String, func: (String) -> FilterOption) {
        wheresMap[sqlFilterTimePrefix + "'%d', " + column + ")"] =
            func(sqlFilterTimePrefix + "'%d', " + column + ")").toWhere()
    }

    fun addToFilterYear(column: String, func: (String) -> FilterOption) {
        wheresMap[sqlFilterTimePrefix + "'%Y', " + column + ")"] =
            func(sqlFilterTimePrefix + "'%Y', " + column + ")").toWhere()
    }

    fun clear() {
        wheresMap.clear()
    }

    fun removeFromFilter(column: String) {
        if (wheresMap.containsKey(column)) wheresMap.remove(column)
    }

    /**
     * Replaces the target's conditions with this one's; putAll copies the references, so both
     * creators hold the same Where objects.
     */
    fun copyTo(filterCreator: FilterCreator) {
        filterCreator.wheresMap.clear()
        filterCreator.wheresMap.putAll(wheresMap)
    }
}
