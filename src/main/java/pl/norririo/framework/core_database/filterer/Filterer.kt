/*
 * Offers two ways of narrowing results behind one sealed type. OnDatabase forwards filter options,
 * and removals by column, to the SqlBuilder it was given, so filters pile up in that builder until
 * getFilteredBuilder hands it to a callback. OnCollection keeps named predicates in memory and
 * applies them to its current collection each time filter runs.
 */
package pl.norririo.framework.core_database.filterer

import pl.norririo.library.sqlbuilder.filter.Options.FilterOption
import pl.norririo.library.sqlbuilder.sqlBuilder.SqlBuilder

sealed class Filterer {
    class OnDatabase(private val sqlBuilder: SqlBuilder) : Filterer() {
        fun addFilter(filterOption: FilterOption) {
            sqlBuilder.addFilterOption(filterOption)
        }

        fun addFilters(filterOptions: Collection<FilterOption>) {
            filterOptions.forEach {
                sqlBuilder.addFilterOption(it)
            }
        }

        fun removeFilter(column: String) {
            sqlBuilder.removeFilterOption(column)
        }

        fun getFilteredBuilder(callback: (SqlBuilder) -> Unit) {
            callback.invoke(sqlBuilder)
        }
    }

    class OnCollection<T>(var collection: Collection<T>) : Filterer() {
        /**
         * Adding a filter under an existing key replaces the old predicate.
         */
        private val predicates = hashMapOf<String, (T) -> Boolean>()

        fun addFilter(key: String, predicate: (T) -> Boolean) {
            predicates[key] = predicate
        }

        fun removeFilter(key: String) {
            predicates.remove(key)
        }

        fun setCollectionAndFilter(collection: Collection<T>): List<T> {
            this.collection = collection
            return filter()
        }

        fun filter(): List<T> {
            // An item is kept only if every predicate accepts it, checking stops at the first
            // rejection, and with no predicates all items are kept.
            return collection.asSequence()
                    .filter {
                        if (predicates.isEmpty()) {
                            true
                        } else {
                            for (predicate in predicates) {
                                if (!predicate.value(it)) {
                                    return@filter false
                                }
                            }
                            return@filter true
                        }
                    }
                    .toList()
        }
    }
}
