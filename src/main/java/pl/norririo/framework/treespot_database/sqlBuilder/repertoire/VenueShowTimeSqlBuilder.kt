package pl.norririo.framework.treespot_database.sqlBuilder.repertoire

import pl.norririo.framework.core_database.sqlBuilderSystem.BaseSqlBuilder
import pl.norririo.library.sqlbuilder.filter.Options.FilterOption
import pl.norririo.library.sqlbuilder.sorter.SortOption
import pl.norririo.library.sqlbuilder.sqlBuilder.Clauses.InnerJoin
import pl.norririo.library.sqlbuilder.sqlBuilder.Clauses.Where

class VenueShowTimeSqlBuilder : BaseSqlBuilder() {

    override fun getTableName(): String = "venue_show_time"

    override fun idColumn(): String = "venue_show_time.show_item_id"

    fun withVenueItemId() = apply {
        columns.add("venue_show_time.venue_item_id")
    }

    fun withTime() = apply {
        columns.add("venue_show_time.time")
    }

    fun withVenueName() = apply {
        columns.add("item_translation.name")
        tables.add("item_translation")
        joins.add(
            InnerJoin(
                joinTableName = "item_translation",
                whereLeftArg = "venue_show_time.venue_item_id",
                whereRightArg = "item_translation.item_id",
                extraWhere = Where.SimpleWhere(
                    expression = "item_translation.lang = ?",
                    argument = language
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
        joins.add(
            InnerJoin(
                joinTableName = "show",
                whereLeftArg = "venue_show_time.show_item_id",
                whereRightArg = "show.item_id"
            )
        )
        filterCreator.addToFilter("show.type", func)
    }

    fun sortByTime(func: (String) -> SortOption) = apply {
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
