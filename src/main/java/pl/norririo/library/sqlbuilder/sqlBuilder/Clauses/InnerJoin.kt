package pl.norririo.library.sqlbuilder.sqlBuilder.Clauses

public class InnerJoin (
        to: String,
        onFrom: String,
        onTo: String,
        where: Where? = null
) : Join(to, "$onFrom = $onTo", where) {
    override fun toSqlPart(): String = "JOIN $to on $onCondition"

}
