/*
 * Builds queries over venue_show_time rows, each linking a show item to a venue item at a time. It
 * uses the same chainable pattern: with* methods add columns and joins, while the filter, sort and
 * group methods feed the base builder's creators.
 */
package pl.norririo.framework.treespot_database.sqlBuilder.repertoire

import pl.norririo.framework.core_database.sqlBuilderSystem.BaseSqlBuilder
import pl.norririo.library.sqlbuilder.filter.Options.FilterOption
import pl.norririo.library.sqlbuilder.sorter.SortOption
import pl.norririo.library.sqlbuilder.sqlBuilder.Clauses.InnerJoin
import pl.norririo.library.sqlbuilder.sqlBuilder.Clauses.Where

class VenueShowTimeSqlBuilder : BaseSqlBuilder() {

    override val tableName get() = "venue_show_time"

    override fun idColumn(): String = "venue_show_time.show_item_id"

    fun withVenueItemId() = apply {
        columns.add("venue_show_time.venue_item_id")
    }

    fun withTime() = apply {
        columns.add("venue_show_time.time")
    }

    fun withVenueName() = apply {
        // The translation is joined on venue_item_id, so this name is the venue's name, not the
        // show's, taken in the builder's language.
        columns.add("item_translation.name")
        tables.add("item_translation")
        joins.add(
            InnerJoin(
                tableLeft = "item_translation",
                columnLeft = "venue_show_time.venue_item_id",
                columnRight = "item_translation.item_id",
                where = Where.SimpleWhere(
                    whereClause = "item_translation.lang = ?",
                    whereArguments = language
                )
            )
        )
    }

    fun filterByVenueItemId(func: (String) -> FilterOption) = apply {
        filterCreator.addToFilter("venue_show_time.venue_item_id", func)
    }

    fun filterByTime(func: (String) -> FilterOption) = apply {
        filterCreator.addToFilter("venue_show_time.time", func)
    }

    fun filterByVenueType(func: (String) -> FilterOption) = apply {
        // The show table is joined only to reach show.type. Being an inner join, it drops rows
        // whose show_item_id has no show row.
        joins.add(
            InnerJoin(
                tableLeft = "show",
                columnLeft = "venue_show_time.show_item_id",
                columnRight = "show.item_id"
            )
        )
        filterCreator.addToFilter("show.type", func)
    }

    fun sortByTime(func: (String) -> SortOption) = apply {
        // func builds the SortOption from the column name, for example an ascending option on
        // venue_show_time.time.
        sortCreator.addToSorter(func.invoke("venue_show_time.time"))
    }

    fun groupByItemId() = apply {
        groupCreator.addToGroup("venue_show_time.show_item_id")
    }

    fun withAll() = apply {
        withVenueItemId()
            .withTime()
            .withVenueName()
    }
}
