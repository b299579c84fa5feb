/*
 * Builds queries against the location table, selecting name, coordinates and radius. It can filter
 * by name through filterCreator and sort by radius through the base addSortOption. Every method
 * changes this builder and returns it for chaining.
 */
package pl.norririo.framework.treespot_database.sqlBuilder

import pl.norririo.framework.core_database.sqlBuilderSystem.BaseSqlBuilder
import pl.norririo.library.sqlbuilder.filter.Options.FilterOption
import pl.norririo.library.sqlbuilder.sorter.SortOption

public class LocationSqlBuilder : BaseSqlBuilder() {

    override val tableName get() = "location"

    public override fun idColumn(): String {
        return "location.id"
    }

    public fun withName(): LocationSqlBuilder {
        this.columns.add("location.name")
        return this
    }

    /**
     * Position takes two columns, latitude and then longitude.
     */
    public fun withPosition(): LocationSqlBuilder {
        this.columns.add("location.latitude")
        this.columns.add("location.longitude")
        return this
    }

    public fun withRadius(): LocationSqlBuilder {
        this.columns.add("location.radius")
        return this
    }

    /**
     * Uses the base addSortOption with the option built from "location.radius", not sortCreator
     * directly.
     */
    public fun sortByRadius(sortOption: (String) -> SortOption): LocationSqlBuilder {
        this.addSortOption(sortOption("location.radius"))
        return this
    }

    public fun filterByName(func: (String) -> FilterOption): LocationSqlBuilder {
        this.filterCreator.addToFilter("location.name", func)
        return this
    }

    /**
     * Adds all four location columns: name, latitude, longitude and radius.
     */
    public fun withAll(): LocationSqlBuilder {
        this
            .withName()
            .withPosition()
            .withRadius()

        return this
    }
}
