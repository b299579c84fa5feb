/*
 * Builds a query for a store's weekly opening hours from store_open_time, which holds start and
 * end columns for each of seven days. Separate methods filter by store and by a validity date
 * range and sort by weight. prepareOpenTime chains them into one query that returns the single
 * lowest-weight row valid for a given store and date.
 */
package pl.norririo.framework.treespot_database.sqlBuilder.mall

import java.util.Date

import pl.norririo.framework.core_database.sqlBuilderSystem.BaseSqlBuilder
import pl.norririo.library.android_utils_library.toDefaultString
import pl.norririo.library.sqlbuilder.filter.Options.FilterOption
import pl.norririo.library.sqlbuilder.sorter.SortOption

class StoreOpenTimeSqlBuilder: BaseSqlBuilder() {
    override val tableName: String get() = "store_open_time"

    override fun idColumn(): String = "store_open_time.id"

    fun withOpenTime(): StoreOpenTimeSqlBuilder {
        columns.add("store_open_time.day_1_start")
        columns.add("store_open_time.day_2_start")
        columns.add("store_open_time.day_3_start")
        columns.add("store_open_time.day_4_start")
        columns.add("store_open_time.day_5_start")
        columns.add("store_open_time.day_6_start")
        columns.add("store_open_time.day_7_start")
        columns.add("store_open_time.day_1_end")
        columns.add("store_open_time.day_2_end")
        columns.add("store_open_time.day_3_end")
        columns.add("store_open_time.day_4_end")
        columns.add("store_open_time.day_5_end")
        columns.add("store_open_time.day_6_end")
        columns.add("store_open_time.day_7_end")
        return this
    }

    fun filterByStoreId(func: (String) -> FilterOption): StoreOpenTimeSqlBuilder {
        filterCreator.addToFilter(func("store_open_time.store_id"))
        return this
    }

    /**
     * Keeps rows whose validity period contains the date: date_start is before it or unset, and
     * date_end is after it or unset. Both bounds are strict, so a row whose start or end equals
     * the formatted date is excluded.
     */
    fun filterByDate(date: Date): StoreOpenTimeSqlBuilder {
        filterCreator.addToFilter(
            FilterOption.LT("store_open_time.date_start", date.toDefaultString()).addOr(FilterOption.ISNULL("store_open_time.date_start"))
        )
        filterCreator.addToFilter(
            FilterOption.GT("store_open_time.date_end", date.toDefaultString()).addOr(FilterOption.ISNULL("store_open_time.date_end"))
        )
        return this
    }

    fun sortByWeight(func: (String) -> SortOption): StoreOpenTimeSqlBuilder {
        sortCreator.addToSorter(func("store_open_time.weight"))
        return this
    }

    fun prepareOpenTime(storeId: Int, date: Date = Date()): StoreOpenTimeSqlBuilder {
        // A row whose store_id is null also matches the store filter. The date defaults to the
        // current time. Sorting by weight in ascending order and taking one row picks the lowest
        // weight; for example, matching rows with weights 1 and 3 yield the weight 1 row.
        withOpenTime()
            .filterByStoreId { FilterOption.EQ(it, storeId).addOr(FilterOption.ISNULL(it)) }
            .filterByDate(date)
            .sortByWeight { SortOption.ASC(it) }
            .withLimitAndOffset(1)

        return this
    }
}
