/*
 * Builds the FROM clause from a set of table names and joins, collecting join arguments in order.
 * Text and arguments accumulate in fields across calls, so clearFrom must run before each new
 * createFrom, or the earlier output ends up prefixed to the new clause.
 */
package pl.norririo.library.sqlbuilder.sqlBuilder.ClausesCreators

import pl.norririo.library.sqlbuilder.sqlBuilder.Clauses.Join

class FromCreator {

    @Suppress("PrivatePropertyName")
    private var from = "FROM"
    private val arguments: MutableList<String> = mutableListOf()

    fun clearFrom() {
        from = "FROM"
        arguments.clear()
    }

    fun createFrom(tables: Set<String>, joins: Set<Join>): Pair<String, List<String>> {
        // A table that is a join target is dropped because the join text names it; for example,
        // tables {a, b} with a join to b yield "FROM a".
        val finalTables = tables.filter { !joins.map(Join::to).contains(it) }
        finalTables.forEach {
            from += " $it,"
        }
        // Removes the trailing comma; if every table was dropped, from stays "FROM" with no comma.
        if (from.endsWith(',')) {
            from = from.dropLast(1)
        }
        from += " "
        // A join whose exact text already appears in from is skipped along with its arguments, and
        // only the last join gets no trailing space.
        joins.forEachIndexed { index, join ->
            val (joinClause, joinArguments) = join.prepareSqlClause()
            if (index != joins.size - 1) {
                if (!from.contains(joinClause)) {
                    from += "$joinClause "
                    arguments.addAll(joinArguments)
                }
            } else {
                if (!from.contains(joinClause)) {
                    from += "$joinClause"
                    arguments.addAll(joinArguments)
                }
            }
        }
        // Returns the field's own list, which a later clearFrom empties.
        return Pair(from, arguments)
    }

}
