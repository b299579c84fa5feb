/*
 * Builds a left outer join whose ON condition equates two columns, rendered as LEFT OUTER JOIN
 * table on left = right.
 */
package pl.norririo.library.sqlbuilder.sqlBuilder.Clauses

public class LeftOuterJoin (
        tableLeft: String,
        columnLeft: String,
        columnRight: String,
        where: Where? = null
) : Join(tableLeft, "$columnLeft = $columnRight", where) {

    override fun toSqlPart(): String = "LEFT OUTER JOIN $to on $onCondition"

}
