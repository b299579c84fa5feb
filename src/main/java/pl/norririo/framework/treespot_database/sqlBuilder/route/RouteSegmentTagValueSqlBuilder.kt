package pl.norririo.framework.treespot_database.sqlBuilder.route

import pl.norririo.framework.core_database.sqlBuilderSystem.BaseSqlBuilder
import pl.norririo.framework.treespot_database.tables.treespotTable.RouteSegmentTagValueTable
import pl.norririo.library.sqlbuilder.sqlBuilder.Clauses.InnerJoin
import pl.norririo.library.sqlbuilder.sqlBuilder.Clauses.Where

class RouteSegmentTagValueSqlBuilder: BaseSqlBuilder() {

    override fun getTableName(): String = RouteSegmentTagValueTable.TABLE_NAME

    override fun idColumn(): String = RouteSegmentTagValueTable.Columns.ID

    fun withAll() = apply {
        columns.add(RouteSegmentTagValueTable.Columns.COLOR)
        columns.add(RouteSegmentTagValueTable.Columns.ROUTE_SEGMENT_TAG_ID)
        columns.add(RouteSegmentTagValueTable.Columns.STYLE)
        withTitle()

    }

    fun withTitle() = apply {
        joins.add(
            InnerJoin(
                joinTableName = RouteSegmentTagValueTable.Translation.TRANSLATION_TABLE_NAME,
                whereLeftArg = RouteSegmentTagValueTable.Columns.ID,
                whereRightArg = RouteSegmentTagValueTable.Translation.ROUTE_SEGMENT_TAG_VALUE_ID,
                extraWhere = Where.SimpleWhere(
                    expression = RouteSegmentTagValueTable.Translation.LANG + " = ?",
                    argument = language
                )
            )
        )
        columns.add(RouteSegmentTagValueTable.Translation.TITLE)
    }
}
