/*
 * Turns a column and direction into an ORDER BY term, e.g. DESC("age") gives "age DESC".
 */
package pl.norririo.library.sqlbuilder.sorter

sealed class SortOption(internal val column: String) {
    class ASC(column: String) : SortOption(column) {
        override val operator: String = "ASC"
    }

    class DESC(column: String) : SortOption(column) {
        override val operator: String = "DESC"
    }

    abstract val operator: String

    fun toOrderBy(): String = "$column $operator"
}
