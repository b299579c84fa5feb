/*
 * Reads an item's price data from a database through the injected SimpleLoader and turns raw rows
 * into guide price types. Each method builds SQL with a builder, runs it on the IO dispatcher,
 * converts the result with a converter and wraps the fields in id and HtmlDescription value types.
 * getPriceListItems runs two queries, for seasons and for values, and joins them in memory into
 * one flat list of season headers, each followed by its prices. The loader is the only state the
 * methods share, and no method depends on another being called first.
 */
package pl.norririo.treespot.guideRepository.price

import kotlinx.coroutines.withContext

import pl.norririo.coroutinedispatchers.DispatcherProvider
import pl.norririo.framework.core_database.loader.SimpleLoader
import pl.norririo.framework.treespot_database.sqlBuilder.priceList.PriceGroupSqlBuilder
import pl.norririo.framework.treespot_database.sqlBuilder.priceList.PriceInfoSqlBuilder
import pl.norririo.framework.treespot_database.sqlBuilder.priceList.PriceSeasonSqlBuilder
import pl.norririo.framework.treespot_database.sqlBuilder.priceList.PriceValueSqlBuilder
import pl.norririo.library.sqlbuilder.filter.Options.FilterOption
import pl.norririo.library.sqlbuilder.sorter.SortOption
import pl.norririo.treespot.guideCommon.item.ItemId
import pl.norririo.treespot.guideCommon.price.PriceGroup
import pl.norririo.treespot.guideCommon.price.PriceGroupId
import pl.norririo.treespot.guideCommon.price.PriceId
import pl.norririo.treespot.guideCommon.price.PriceInfo
import pl.norririo.treespot.guideCommon.price.PriceListItem
import pl.norririo.treespot.guideCommon.price.PriceRepository
import pl.norririo.treespot.guideCommon.price.PriceSeason
import pl.norririo.treespot.guideCommon.price.PriceSeasonId
import pl.norririo.treespot.guideCommon.price.PriceValue
import pl.norririo.treespot.guideCommon.price.TimeInterval
import pl.norririo.treespot.treespotCommon.baseItem.HtmlDescription

class DatabasePriceRepository(private val simpleLoader: SimpleLoader) : PriceRepository {
    /**
     * Groups come back in ascending sequence order. The !! throws a NullPointerException if the
     * loader returns null.
     */
    override suspend fun getPriceGroups(id: ItemId): List<PriceGroup> =
        withContext(DispatcherProvider.IO) {
            PriceGroupSqlBuilder()
                .withAll()
                .filterByItemId { FilterOption.EQ(it, id.rawValue) }
                .sortBySequence { SortOption.ASC(it) }
                .buildSql()
                .run { simpleLoader.simpleLoad(this)!! }
                .let { PriceGroupConverter().fastConvertToList(it) }
                .map { PriceGroup(PriceGroupId(it.id), it.name, HtmlDescription(it.description), it.reducedPrices) }
        }


    /**
     * Looks up one group by its own id rather than by item, so no sorting is applied.
     */
    override suspend fun getPriceGroup(id: PriceGroupId): PriceGroup =
        withContext(DispatcherProvider.IO) {
            PriceGroupSqlBuilder()
                .withAll()
                .filterById { FilterOption.EQ(it, id.rawValue) }
                .buildSql()
                .run { simpleLoader.simpleLoad(this)!! }
                .let { PriceGroupConverter().convertSingle(it) }
                .let { PriceGroup(PriceGroupId(it.id), it.name, HtmlDescription(it.description), it.reducedPrices) }
        }

    override suspend fun getPriceListItems(id: ItemId, groupId: PriceGroupId): List<PriceListItem> =
        withContext(DispatcherProvider.IO) {
            // Seasons are restricted to both the group and the item. No sort is set, so the header
            // order follows the order of the query result.
            val priceSeasonSql = PriceSeasonSqlBuilder()
                .withAll()
                .filterByGroupId { FilterOption.EQ(it, groupId.rawValue) }
                .filterByItemId { FilterOption.EQ(it, id.rawValue) }
                .buildSql()
            // Values are filtered by group only and sorted by sequence. Values whose season is not
            // among the loaded seasons never reach the final list.
            val priceValueSql = PriceValueSqlBuilder()
                .withAll()
                .filterByGroupId { FilterOption.EQ(it, groupId.rawValue) }
                .sortBySequence { SortOption.ASC(it) }
                .buildSql()

            // One row per season interval: group rows by season id and collect each season's time intervals
            val seasons = simpleLoader.simpleLoad(priceSeasonSql)!!
                .let { PriceSeasonConverter().fastConvertToList(it) }
                .let { list ->
                    list.distinctBy { it.id }.map { dbSeason ->
                        val timeIntervals = list.filter { it.id == dbSeason.id }.map { TimeInterval(it.dateStart, it.dateEnd) }
                        // distinctBy keeps the first row for each id, so the name and
                        // reducedPrices come from that row. For example, rows (5, Jan–Mar), (5,
                        // Jul–Aug) and (7, May) give season 5 with two intervals and season 7 with
                        // one.
                        PriceSeason(
                            PriceSeasonId(dbSeason.id),
                            ItemId(dbSeason.itemId),
                            dbSeason.name,
                            dbSeason.reducedPrices,
                            timeIntervals
                        )
                    }
                }

            val priceValues = simpleLoader.simpleLoad(priceValueSql)!!
                .let { PriceValueConverter().fastConvertToList(it) }
                .map {
                    // The converter's normal and reduced values are turned into Double for the
                    // domain type.
                    PriceValue(
                        PriceId(it.id),
                        PriceSeasonId(it.priceSeasonId),
                        it.name,
                        HtmlDescription(it.description),
                        it.normalValue.toDouble(),
                        it.reducedValue.toDouble()
                    )
                }

            // Seasons are joined to values by season id.
            mutableListOf<PriceListItem>().apply {
                seasons.distinctBy { it.id.rawValue }.forEach { season ->
                    val priceItems = priceValues.filter { it.seasonId == season.id }.map { PriceListItem.PriceItem(it) }
                    // A season with no prices gets no header. For example, season A with two
                    // values and season B with none give [Header A, Item, Item].
                    if(priceItems.isNotEmpty()){
                        add(PriceListItem.PriceHeader(season))
                        addAll(priceItems)
                    }
                }
            }
        }

    /**
     * Each matching row becomes one PriceInfo, so an item can have several or none.
     */
    override suspend fun getPriceInfo(id: ItemId): List<PriceInfo> =
        withContext(DispatcherProvider.IO) {
            PriceInfoSqlBuilder()
                .withName()
                .filterByItemId { FilterOption.EQ(it, id.rawValue) }
                .buildSql()
                .run { simpleLoader.simpleLoad(this)!! }
                .let { PriceInfoConverter().fastConvertToList(it) }
                .map { PriceInfo(ItemId(it.itemId), HtmlDescription(it.content)) }
        }
}
