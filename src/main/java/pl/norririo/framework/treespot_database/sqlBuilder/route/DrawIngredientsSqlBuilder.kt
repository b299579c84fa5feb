/*
 * Builds the query for the route segments of trips, keyed by
 * trip_has_route_segment.route_segment_id. withIntParam attaches an integer parameter of each trip
 * through item_has_item_param_int and the item table. withCategoryCssClass reads item.category_id
 * from that same item join, so it relies on withIntParam being part of the query.
 */
package pl.norririo.framework.treespot_database.sqlBuilder.route

import pl.norririo.framework.core_database.sqlBuilderSystem.BaseSqlBuilder
import pl.norririo.framework.treespot_database.GuideApplicationDatabaseSettings
import pl.norririo.library.sqlbuilder.filter.Options.FilterOption
import pl.norririo.library.sqlbuilder.sqlBuilder.Clauses.InnerJoin
import pl.norririo.library.sqlbuilder.sqlBuilder.Clauses.LeftOuterJoin

class DrawIngredientsSqlBuilder : BaseSqlBuilder() {

    override val tableName get() = "trip_has_route_segment"

    override fun idColumn(): String = "trip_has_route_segment.route_segment_id"

    /**
     * The override only narrows the return type, so chains keep access to this class's methods.
     */
    override fun addFilterOption(filterOption: FilterOption): DrawIngredientsSqlBuilder {
        super.addFilterOption(filterOption)
        return this
    }

    fun filterByTripId(func: (String) -> FilterOption) = apply {
        filterCreator.addToFilter("trip_has_route_segment.trip_id", func)
    }

    // Adds the integer param value of the trip selected by paramFunc
    fun withIntParam(paramFunc: (String) -> FilterOption) = apply {
        columns.add("value")
        joins.add(
            InnerJoin(
                tableLeft = "item_has_item_param_int",
                columnLeft = "item_has_item_param_int.item_id",
                columnRight = "trip_has_route_segment.trip_id",
            )
        )
        joins.add(
            InnerJoin(
                tableLeft = "item",
                columnLeft = "item.id",
                columnRight = "item_has_item_param_int.item_id"
            )
        )
        // This restricts the param rows to the param id chosen by paramFunc. Because the join is
        // inner, trips without that param are dropped.
        filterCreator.addToFilter("item_has_item_param_int.item_param_id", paramFunc)
        columns.add("trip_has_route_segment.trip_id")
    }

    fun withCategoryCssClass() = apply {
        if (GuideApplicationDatabaseSettings.cssClassEnabled) {
            // The left outer join keeps segments whose item has no category; their css_class is
            // null.
            columns.add("item_category.css_class")
            joins.add(
                LeftOuterJoin(
                    tableLeft = "item_category",
                    columnLeft = "item.category_id",
                    columnRight = "item_category.id"
                )
            )
        }
    }
}
