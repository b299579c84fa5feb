package pl.norririo.library.sqlbuilder.sqlBuilder.Clauses

public class LeftOuterJoin (
        to: String,
        onFrom: String,
        onTo: String,
        where: Where? = null
) : Join(to, "$onFrom = $onTo", where) {

    override fun toSqlPart(): String = "LEFT OUTER JOIN $to on $onCondition"

}
