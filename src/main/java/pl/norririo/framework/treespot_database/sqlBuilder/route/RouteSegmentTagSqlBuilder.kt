/*
 * Builds queries over route segment tags, using the column and table names defined in
 * RouteSegmentTagTable. withAll selects the tag's name plus its title. The title comes from the
 * translation table through an inner join bound to the builder's language, so tags without a
 * translation in that language are left out.
 */
package pl.norririo.framework.treespot_database.sqlBuilder.route

import pl.norririo.framework.core_database.sqlBuilderSystem.BaseSqlBuilder
import pl.norririo.framework.treespot_database.tables.treespotTable.RouteSegmentTagTable
import pl.norririo.library.sqlbuilder.filter.Options.FilterOption
import pl.norririo.library.sqlbuilder.sqlBuilder.Clauses.InnerJoin
import pl.norririo.library.sqlbuilder.sqlBuilder.Clauses.Where

class RouteSegmentTagSqlBuilder: BaseSqlBuilder() {

    override val tableName get() = RouteSegmentTagTable.TABLE_NAME

    override fun idColumn(): String = RouteSegmentTagTable.Columns.ID

    fun withAll() = apply {
        columns.add(RouteSegmentTagTable.Columns.NAME)
        withTitle()
    }

    fun filterByName(filterFun: (String) -> FilterOption) = apply {
        // filterFun turns the name column into a filter option, which is passed to the base
        // addFilterOption.
        addFilterOption(filterFun.invoke(RouteSegmentTagTable.Columns.NAME))
    }

    fun withTitle() = apply {
        joins.add(
            InnerJoin(
                tableLeft = RouteSegmentTagTable.Translation.TRANSLATION_TABLE_NAME,
                columnLeft = RouteSegmentTagTable.Columns.ID,
                columnRight = RouteSegmentTagTable.Translation.ROUTE_SEGMENT_TAG_ID,
                where = Where.SimpleWhere(
                    whereClause = RouteSegmentTagTable.Translation.LANG + " = ?",
                    whereArguments = language
                )
            )
        )
        columns.add(RouteSegmentTagTable.Translation.TITLE)
    }
}
