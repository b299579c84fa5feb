/*
 * Base for SQL joins: subclasses render the join text, and prepareSqlClause appends an optional
 * Where filter with its arguments.
 */
package pl.norririo.library.sqlbuilder.sqlBuilder.Clauses

public abstract class Join (
        public val to: String,
        public val onCondition: String,
        public val where: Where?
) {

    public abstract fun toSqlPart(): String

    public fun prepareSqlClause(): Pair<String, List<String>> {
        if (where != null)
            // With an empty onCondition the filter begins an ON clause; otherwise it is joined
            // with AND.
            return Pair(toSqlPart() + (if (onCondition.isEmpty()) " ON " else " AND ") + where.whereClause, where.arguments)
        return Pair(toSqlPart(), emptyList())
    }
}
