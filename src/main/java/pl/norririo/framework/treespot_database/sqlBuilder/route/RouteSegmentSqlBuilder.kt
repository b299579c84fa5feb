/*
 * Builds queries over route_segment rows: their endpoints, bounding box, distance, zoom and color,
 * optionally combined with their place in a trip through trip_has_route_segment. Each method that
 * reads trip data adds its own inner join to that table. As a result, segments not linked to any
 * trip are dropped, and a segment in several trips yields one row per trip. Both filters also add
 * an ascending sort on the trip sequence.
 */
package pl.norririo.framework.treespot_database.sqlBuilder.route

import pl.norririo.framework.core_database.sqlBuilderSystem.BaseSqlBuilder
import pl.norririo.library.sqlbuilder.filter.Options.FilterOption
import pl.norririo.library.sqlbuilder.sorter.SortOption
import pl.norririo.library.sqlbuilder.sqlBuilder.Clauses.InnerJoin

class RouteSegmentSqlBuilder : BaseSqlBuilder() {

    override val tableName get() = "route_segment"

    override fun idColumn(): String = "route_segment.id"

    /**
     * The override narrows the return type so the chain keeps this class's methods.
     */
    override fun addFilterOption(filterOption: FilterOption): RouteSegmentSqlBuilder {
        super.addFilterOption(filterOption)
        return this
    }

    fun withAll() = apply {
        columns.addAll(
            listOf(
                "route_segment.node_start_id",
                "route_segment.node_end_id",
                "route_segment.min_latitude",
                "route_segment.min_longitude",
                "route_segment.max_latitude",
                "route_segment.max_longitude",
                "route_segment.distance",
                "route_segment.zoom",
                "route_segment.color",
            )
        )
    }

    fun withTripId() = apply {
        // withReversed, withSequence and both filters add this same join.
        joins.add(
            InnerJoin(
                tableLeft = "trip_has_route_segment",
                columnLeft = "route_segment.id",
                columnRight = "trip_has_route_segment.route_segment_id"
            )
        )
        columns.add("trip_has_route_segment.trip_id")
    }

    fun withReversed() = apply {
        joins.add(
            InnerJoin(
                tableLeft = "trip_has_route_segment",
                columnLeft = "route_segment.id",
                columnRight = "trip_has_route_segment.route_segment_id"
            )
        )
        columns.add("trip_has_route_segment.reverse")
    }

    fun withSequence() = apply {
        joins.add(
            InnerJoin(
                tableLeft = "trip_has_route_segment",
                columnLeft = "route_segment.id",
                columnRight = "trip_has_route_segment.route_segment_id"
            )
        )
        columns.add("trip_has_route_segment.sequence")
    }

    // Segments are returned in their order within the trip
    fun filterByTripId(func: (String) -> FilterOption) = apply {
        joins.add(
            InnerJoin(
                tableLeft = "trip_has_route_segment",
                columnLeft = "route_segment.id",
                columnRight = "trip_has_route_segment.route_segment_id"
            )
        )
        // The sort orders segments as they follow each other along the trip.
        sortCreator.addToSorter(SortOption.ASC("trip_has_route_segment.sequence"))
        filterCreator.addToFilter("trip_has_route_segment.trip_id", func)
    }

    fun filterByCategoryId(func: (String) -> FilterOption) = apply {
        joins.add(
            InnerJoin(
                tableLeft = "trip_has_route_segment",
                columnLeft = "route_segment.id",
                columnRight = "trip_has_route_segment.route_segment_id"
            )
        )
        // The trip's item is joined to reach category_id. The filter then selects segments of
        // every trip in the matching categories, ordered by sequence across all of those trips.
        joins.add(
            InnerJoin(
                tableLeft = "item",
                columnLeft = "trip_has_route_segment.trip_id",
                columnRight = "item.id"
            )
        )
        sortCreator.addToSorter(SortOption.ASC("trip_has_route_segment.sequence"))
        filterCreator.addToFilter("item.category_id", func)
    }
}
