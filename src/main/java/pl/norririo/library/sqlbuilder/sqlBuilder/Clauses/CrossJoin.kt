/*
 * Renders a CROSS JOIN clause for one table and passes an empty ON condition up to Join.
 */
package pl.norririo.library.sqlbuilder.sqlBuilder.Clauses

public class CrossJoin(to: String, where: Where? = null) : Join(to, "", where) {
    override fun toSqlPart(): String = "CROSS JOIN $to"
}
