/*
 * Builds queries against open_time_period, with open_time joined on the period id. withAll adds
 * columns from both tables together with the join, so the open_time columns always come with their
 * table. filterByItemId restricts periods to the item id the caller's function compares against.
 */
package pl.norririo.framework.treespot_database.sqlBuilder

import pl.norririo.framework.core_database.sqlBuilderSystem.BaseSqlBuilder
import pl.norririo.framework.treespot_database.tables.treespotTable.OpenTimePeriodTable
import pl.norririo.framework.treespot_database.tables.treespotTable.OpenTimeTable
import pl.norririo.library.sqlbuilder.filter.Options.FilterOption
import pl.norririo.library.sqlbuilder.sqlBuilder.Clauses.InnerJoin

public class ScheduleSqlBuilder: BaseSqlBuilder() {
    override val tableName: String get() {
        return "open_time_period"
    }

    override fun idColumn(): String {
        return OpenTimePeriodTable.Columns.ID
    }

    /**
     * Because the join is an inner join, periods with no open_time row are excluded. A period with
     * several open_time rows yields one result row per open_time row, and the period columns
     * repeat on each.
     */
    public fun withAll(): ScheduleSqlBuilder {
        this.columns.add(OpenTimePeriodTable.Columns.DAY_START)
        this.columns.add(OpenTimePeriodTable.Columns.DAY_FINISH)
        this.columns.add(OpenTimePeriodTable.Columns.ITEM_ID)
        this.columns.add(OpenTimePeriodTable.Columns.MONTH_START)
        this.columns.add(OpenTimePeriodTable.Columns.MONTH_FINISH)
        this.columns.add(OpenTimeTable.Columns.OPEN)
        this.columns.add(OpenTimeTable.Columns.CLOSE)
        this.columns.add(OpenTimeTable.Columns.OPEN_TIME_PERIOD_ID)
        this.columns.add(OpenTimeTable.Columns.DAY)

        this.joins.add(
            InnerJoin(
                "open_time",
                OpenTimePeriodTable.Columns.ID,
                OpenTimeTable.Columns.OPEN_TIME_PERIOD_ID
            )
        )
        return this
    }

    /**
     * Filters on the period's item id, which needs no join, so it works whether or not withAll was
     * called.
     */
    public fun filterByItemId(func: Function1<String, FilterOption>): ScheduleSqlBuilder {
        this.addFilterOption(func(OpenTimePeriodTable.Columns.ITEM_ID))
        return this
    }
}
