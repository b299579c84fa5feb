/*
 * Combines Where fragments into one WHERE clause and gathers their arguments in the same order as
 * their text. It keeps no state between calls.
 */
package pl.norririo.library.sqlbuilder.sqlBuilder.ClausesCreators

import pl.norririo.library.sqlbuilder.sqlBuilder.Clauses.Where

class WhereCreator {
    fun createWhere(wheres: Collection<Where>): Pair<String, List<String>> {
        val arguments = mutableListOf<String>()
        // Empty input yields an empty clause and an empty argument list.
        if (wheres.isEmpty())
            return Pair("", arguments)
        var finalWhere = "WHERE "
        // Every fragment after the first is preceded by " AND "; for example, "a = ?" then "b = ?"
        // gives "WHERE a = ? AND b = ?".
        wheres.forEachIndexed { index, where ->
            if (index != 0) {
                arguments.addAll(where.arguments)
                finalWhere += " AND ${where.whereClause}"
            } else {
                arguments.addAll(where.arguments)
                finalWhere += "${where.whereClause}"
            }
        }
        return Pair(finalWhere, arguments)
    }
}
