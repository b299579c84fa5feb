/*
 * Produces MAX aggregate text aliased as max, either alone or prefixed with SELECT.
 */
package pl.norririo.library.sqlbuilder.sqlBuilder.Clauses

public class Max(public val column: String) {
    val maxClause: String
        get() = "MAX($column) as max"
    public val fullMaxClause: String
        get() = "SELECT $maxClause"
}
