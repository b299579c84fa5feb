/*
 * Builds queries over route segment tag values, with names taken from RouteSegmentTagValueTable.
 * withAll adds each value's color, style and owning tag id, then calls withTitle. The title is
 * read through an inner join on the translation table filtered by the builder's language, so
 * values lacking that translation are excluded.
 */
package pl.norririo.framework.treespot_database.sqlBuilder.route

import pl.norririo.framework.core_database.sqlBuilderSystem.BaseSqlBuilder
import pl.norririo.framework.treespot_database.tables.treespotTable.RouteSegmentTagValueTable
import pl.norririo.library.sqlbuilder.sqlBuilder.Clauses.InnerJoin
import pl.norririo.library.sqlbuilder.sqlBuilder.Clauses.Where

class RouteSegmentTagValueSqlBuilder: BaseSqlBuilder() {

    override val tableName get() = RouteSegmentTagValueTable.TABLE_NAME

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
                tableLeft = RouteSegmentTagValueTable.Translation.TRANSLATION_TABLE_NAME,
                columnLeft = RouteSegmentTagValueTable.Columns.ID,
                columnRight = RouteSegmentTagValueTable.Translation.ROUTE_SEGMENT_TAG_VALUE_ID,
                where = Where.SimpleWhere(
                    whereClause = RouteSegmentTagValueTable.Translation.LANG + " = ?",
                    whereArguments = language
                )
            )
        )
        columns.add(RouteSegmentTagValueTable.Translation.TITLE)
    }
}
