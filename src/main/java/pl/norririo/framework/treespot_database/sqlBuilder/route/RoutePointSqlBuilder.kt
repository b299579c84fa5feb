/*
 * Builds queries for route points, the positions with elevation and zoom that belong to a route
 * segment. It supports filtering by segment and paging through limit and offset.
 */
package pl.norririo.framework.treespot_database.sqlBuilder.route

import pl.norririo.framework.core_database.sqlBuilderSystem.BaseSqlBuilder
import pl.norririo.library.sqlbuilder.filter.Options.FilterOption

class RoutePointSqlBuilder : BaseSqlBuilder() {

    override val tableName get() = "route_point"

    override fun idColumn(): String = "route_point.id"

    fun withAll() = apply {
        columns.addAll(
            listOf(
                "route_point.elevation",
                "route_point.zoom",
                "route_point.latitude",
                "route_point.longitude",
                "route_point.id",
                "route_point.route_segment_id",
            )
        )
    }

    fun filterBySegmentId(func: (String) -> FilterOption) = apply {
        // Here func is applied to the column name at once, and the resulting option is passed to
        // the filter creator.
        filterCreator.addToFilter(func("route_point.route_segment_id"))
    }

    /**
     * Returning RoutePointSqlBuilder rather than the base type lets paging sit in the middle of a
     * chain.
     */
    override fun withLimitAndOffset(limit: Int, offset: Int): RoutePointSqlBuilder = apply {
        this.limit = limit
        this.offset = offset
    }
}
