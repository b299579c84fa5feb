package pl.norririo.framework.treespot_database.sqlBuilder.route

import pl.norririo.framework.core_database.sqlBuilderSystem.BaseSqlBuilder
import pl.norririo.framework.treespot_database.tables.treespotTable.RouteSegmentTagTable
import pl.norririo.library.sqlbuilder.filter.Options.FilterOption
import pl.norririo.library.sqlbuilder.sqlBuilder.Clauses.InnerJoin
import pl.norririo.library.sqlbuilder.sqlBuilder.Clauses.Where

class RouteSegmentTagSqlBuilder: BaseSqlBuilder() {

    override fun getTableName(): String = RouteSegmentTagTable.TABLE_NAME

    override fun idColumn(): String = RouteSegmentTagTable.Columns.ID

    fun withAll() = apply {
        columns.add(RouteSegmentTagTable.Columns.NAME)
        withTitle()
    }

    fun filterByName(filterFun: (String) -> FilterOption) = apply {
        addFilterOption(filterFun.invoke(RouteSegmentTagTable.Columns.NAME))
    }

    fun withTitle() = apply {
        joins.add(
            InnerJoin(
                joinTableName = RouteSegmentTagTable.Translation.TRANSLATION_TABLE_NAME,
                whereLeftArg = RouteSegmentTagTable.Columns.ID,
                whereRightArg = RouteSegmentTagTable.Translation.ROUTE_SEGMENT_TAG_ID,
                extraWhere = Where.SimpleWhere(
                    expression = RouteSegmentTagTable.Translation.LANG + " = ?",
                    argument = language
                )
            )
        )
        columns.add(RouteSegmentTagTable.Translation.TITLE)
    }
}
