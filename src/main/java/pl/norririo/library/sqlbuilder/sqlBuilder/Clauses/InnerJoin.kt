/*
 * Builds an inner join whose ON condition equates two columns, rendered as JOIN table on left =
 * right.
 */
package pl.norririo.library.sqlbuilder.sqlBuilder.Clauses

public class InnerJoin (
        tableLeft: String,
        columnLeft: String,
        columnRight: String,
        where: Where? = null
) : Join(tableLeft, "$columnLeft = $columnRight", where) {
    override fun toSqlPart(): String = "JOIN $to on $onCondition"

}
