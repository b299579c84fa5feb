/*
 * Turns a list of item modifiers into filters, sorting and a limit on an ItemSqlBuilder, then
 * returns the built raw SQL. createSql sends each modifier, in list order, through handleModifier,
 * which picks a private helper by the modifier's subtype. Most helpers make one builder call and
 * pass a lambda or closure object that builds the condition for the column the builder supplies.
 * All modifiers mutate the one builder passed in, so buildSql runs only after every modifier has
 * been applied.
 */
package pl.norririo.treespot.guideCommon.modifier.handler.sql

import java.util.Date

import kotlin.time.Duration

import pl.norririo.framework.core_database.types.MultimediaType
import pl.norririo.framework.treespot_database.sqlBuilder.ItemSqlBuilder
import pl.norririo.library.android_utils_library.toDefaultString
import pl.norririo.library.sqlbuilder.filter.Options.FilterOption.BETWEEN
import pl.norririo.library.sqlbuilder.filter.Options.FilterOption.EQ
import pl.norririo.library.sqlbuilder.filter.Options.FilterOption.GT
import pl.norririo.library.sqlbuilder.filter.Options.FilterOption.IN
import pl.norririo.library.sqlbuilder.filter.Options.FilterOption.ISNULL
import pl.norririo.library.sqlbuilder.filter.Options.FilterOption.LT
import pl.norririo.library.sqlbuilder.filter.Options.FilterOption.NIN
import pl.norririo.library.sqlbuilder.sqlBuilder.RawSql
import pl.norririo.library.units.distance.Distance
import pl.norririo.treespot.guideCommon.item.ItemId
import pl.norririo.treespot.guideCommon.modifier.ItemModifier
import pl.norririo.treespot.guideCommon.modifier.TripDifficulty

object SqlItemModifierCreator {

    /**
     * One handler instance is held by the object and reused for every Sort modifier, across all
     * calls to createSql.
     */
    private val sortHandler = SqlSortItemModifierHandler()

    /**
     * The caller's builder is mutated in place, not copied. With an empty list, the result is
     * whatever the builder builds unchanged.
     */
    fun createSql(sqlBuilder: ItemSqlBuilder, modifiers: List<ItemModifier>): RawSql {
        modifiers.forEach { handleModifier(it, sqlBuilder) }
        return sqlBuilder.buildSql()
    }

    @Suppress("LongMethod", "CyclomaticComplexMethod")
    private fun handleModifier(modifier: ItemModifier, sqlBuilder: ItemSqlBuilder) {
        // Each branch passes only the fields it needs to one helper. Name and Rating map to Unit,
        // so they add nothing to the SQL.
        when (modifier) {
            is ItemModifier.Recommended ->
                filterByRecommended(sqlBuilder, modifier.inclusive)

            is ItemModifier.StartDate -> filterByStartDate(sqlBuilder, modifier)
            is ItemModifier.DateFromTo -> filterByDates(sqlBuilder, modifier)
            is ItemModifier.Sort -> sortHandler.handle(modifier, sqlBuilder)
            is ItemModifier.Category -> {
                // Only the ids are taken from the category objects, so this ends in the same IN
                // filter that CategoryIds uses.
                val categoriesIds = modifier.categories.map { it.id }
                filterByCategory(sqlBuilder, categoriesIds)
            }

            is ItemModifier.Duration -> filterByDuration(sqlBuilder, modifier.from, modifier.to)
            is ItemModifier.Distance -> filterByDistance(sqlBuilder, modifier.from, modifier.to)
            // Favourites and WithPosition are matched by value rather than with is, because each
            // is a single object rather than a class with fields.
            ItemModifier.Favourites -> filterByFavourites(sqlBuilder)
            is ItemModifier.Name -> Unit
            is ItemModifier.Related.TripsRelatedToPlace -> filterByTripRelatedToPlace(sqlBuilder, modifier.placeId)
            is ItemModifier.Related.PlacesRelatedToEvent -> filterByPlaceRelatedToEvent(sqlBuilder, modifier.eventId)
            is ItemModifier.Limit -> addLimit(sqlBuilder, modifier.limit)
            is ItemModifier.Difficulty -> filterByDifficulty(sqlBuilder, modifier.difficulty)
            is ItemModifier.Id -> filterById(sqlBuilder, modifier.itemId)
            is ItemModifier.WithMultimedia -> filterByMultimedia(sqlBuilder, modifier.multimediaType)
            is ItemModifier.CategoryIds -> filterByCategory(sqlBuilder, modifier.ids)
            is ItemModifier.ExcludeCategoryIds -> filterByExcludeCategory(sqlBuilder, modifier.ids)
            is ItemModifier.EnumParam -> filterByEnumParam(sqlBuilder, modifier.id, modifier.value)
            is ItemModifier.BooleanParam -> filterByBooleanParam(sqlBuilder, modifier.id, modifier.value)
            is ItemModifier.EnumParamValues -> filterByEnumParams(sqlBuilder, modifier.id, modifier.values)
            is ItemModifier.FloatRangeParam ->
                filterByFloatRangeParam(sqlBuilder, modifier.id, modifier.startValue, modifier.endValue)

            is ItemModifier.IntRangeParam ->
                filterByIntRangeParam(sqlBuilder, modifier.id, modifier.startValue, modifier.endValue)

            ItemModifier.WithPosition -> filterByHasPosition(sqlBuilder)
            is ItemModifier.WithPublicCategory ->
                filterByPublicCategory(sqlBuilder, modifier.inclusive)

            is ItemModifier.Ids -> filterByIds(sqlBuilder, modifier.itemIds)
            is ItemModifier.Rating -> Unit
        }
    }

    private fun filterByIds(sqlBuilder: ItemSqlBuilder, itemIds: List<ItemId>) {
        sqlBuilder.filterById(SqlItemModifierCreatorFilterByIdsClosure(itemIds))
    }

    private fun filterByHasPosition(sqlBuilder: ItemSqlBuilder) {
        sqlBuilder.filterByHasPosition()
    }

    private fun filterByExcludeCategory(sqlBuilder: ItemSqlBuilder, ids: List<Int>) {
        // This uses the same builder call as filterByCategory but with NIN instead of IN, so the
        // listed ids are excluded rather than required.
        sqlBuilder.filterByAnyCategoryId { NIN(it, ids) }
    }

    private fun filterByEnumParam(sqlBuilder: ItemSqlBuilder, id: Int, value: String) {
        sqlBuilder.filterByEnumParam(id) { EQ(it, value) }
    }

    private fun filterByBooleanParam(sqlBuilder: ItemSqlBuilder, id: Int, value: Boolean) {
        // The boolean is read through the int-parameter filter.
        sqlBuilder.filterByIntParam(id) {
            // True matches only 1, while false matches 0 or NULL, so items with no stored value
            // count as false.
            if (value) EQ(it, 1) else EQ(it, 0).addOr(ISNULL(it))
        }
    }

    private fun filterByEnumParams(sqlBuilder: ItemSqlBuilder, id: Int, values: List<String>) {
        sqlBuilder.filterByEnumParam(id) { IN(it, values) }
    }

    private fun filterByFloatRangeParam(sqlBuilder: ItemSqlBuilder, id: Int, startValue: Double, endValue: Double) {
        // GT and LT are strict, so both bounds are excluded: with start 1.0 and end 5.0, the value
        // 3.0 matches but 1.0 and 5.0 do not.
        sqlBuilder.filterByFloatRangeParam(id) { GT(it, startValue).addAnd(LT(it, endValue)) }
    }

    private fun filterByIntRangeParam(sqlBuilder: ItemSqlBuilder, id: Int, startValue: Int, endValue: Int) {
        sqlBuilder.filterByIntRangeParam(id, filter = SqlItemModifierCreatorFilterByIntRangeParamClosure(startValue, endValue))
    }

    private fun filterByMultimedia(sqlBuilder: ItemSqlBuilder, multimediaType: List<MultimediaType>) {
        sqlBuilder.filterByMultimediaType(SqlItemModifierCreatorFilterByMultimediaClosure(multimediaType))
    }

    private fun filterById(sqlBuilder: ItemSqlBuilder, itemId: ItemId) {
        sqlBuilder.filterById(SqlItemModifierCreatorFilterByIdClosure(itemId))
    }

    private fun filterByDifficulty(sqlBuilder: ItemSqlBuilder, difficulty: TripDifficulty) {
        // Matches on equality with the difficulty's level value only, not on a range of levels.
        sqlBuilder.filterByTripDifficulty { EQ(it, difficulty.level) }
    }

    private fun addLimit(builder: ItemSqlBuilder, limit: Int) {
        // Only the limit is passed; this code supplies no offset.
        builder.withLimitAndOffset(limit)
    }

    private fun filterByPlaceRelatedToEvent(sqlBuilder: ItemSqlBuilder, eventId: ItemId) {
        sqlBuilder.filterEventsByObjectId(SqlItemModifierCreatorFilterByPlaceRelatedToEventClosure(eventId))
    }

    private fun filterByTripRelatedToPlace(sqlBuilder: ItemSqlBuilder, placeId: ItemId) {
        sqlBuilder.filterTripsByObjectId(SqlItemModifierCreatorFilterByTripRelatedToPlaceClosure(placeId))
    }

    private fun filterByFavourites(sqlBuilder: ItemSqlBuilder) {
        sqlBuilder.filterByPlanner()
    }

    private fun filterByDistance(sqlBuilder: ItemSqlBuilder, from: Distance, to: Distance) {
        // Both bounds are converted to kilometres and compared strictly, the same way as the float
        // range filter.
        sqlBuilder.filterByTripDistance { GT(it, from.inKilometers).addAnd(LT(it, to.inKilometers)) }
    }

    private fun filterByDuration(sqlBuilder: ItemSqlBuilder, from: Duration, to: Duration) {
        // inWholeMinutes truncates, so a bound of 90 seconds becomes 1 minute before the strict
        // GT/LT comparison.
        sqlBuilder.filterByTripDuration { GT(it, from.inWholeMinutes).addAnd(LT(it, to.inWholeMinutes)) }
    }

    private fun filterByCategory(sqlBuilder: ItemSqlBuilder, categoriesIds: List<Int>) {
        sqlBuilder.filterByAnyCategoryId { IN(it, categoriesIds) }
    }

    private fun filterByStartDateFromTo(builder: ItemSqlBuilder, dateFrom: Date, dateTo: Date) {
        // Both dates are formatted with toDefaultString before comparison, and SQL BETWEEN
        // includes both ends.
        builder.filterByStartDate { BETWEEN(it, dateFrom.toDefaultString(), dateTo.toDefaultString()) }
    }

    private fun filterByStartDateFrom(builder: ItemSqlBuilder, dateFrom: Date) {
        // GT OR EQ on the same formatted string amounts to "on or after dateFrom", with no upper
        // bound.
        builder.filterByStartDate { GT(it, dateFrom.toDefaultString()).addOr(EQ(it, dateFrom.toDefaultString())) }
    }

    private fun filterByStartDate(sqlBuilder: ItemSqlBuilder, modifier: ItemModifier.StartDate) {
        // A FromTo start date becomes a closed BETWEEN range, while a From start date becomes an
        // open-ended "from this date on" filter.
        when (modifier) {
            is ItemModifier.StartDate.FromTo -> filterByStartDateFromTo(
                sqlBuilder,
                modifier.dateFrom,
                modifier.dateTo
            )

            is ItemModifier.StartDate.From -> filterByStartDateFrom(
                sqlBuilder,
                modifier.dateFrom
            )
        }
    }

    /**
     * Unlike StartDate, this passes the raw Date values to the builder's own filterByDates and
     * builds no condition here.
     */
    private fun filterByDates(sqlBuilder: ItemSqlBuilder, modifier: ItemModifier.DateFromTo) {
        sqlBuilder.filterByDates(modifier.dateFrom, modifier.dateTo)
    }

    private fun filterByRecommended(sqlBuilder: ItemSqlBuilder, inclusive: Boolean) {
        // The inclusive flag becomes 1 or 0 before it is handed to the closure;
        // filterByPublicCategory below does the same.
        sqlBuilder.filterByRecommended(SqlItemModifierCreatorFilterByRecommendedClosure(if (inclusive) 1 else 0))
    }

    private fun filterByPublicCategory(sqlBuilder: ItemSqlBuilder, inclusive: Boolean) {
        sqlBuilder.filterByPublicCategory(SqlItemModifierCreatorFilterByPublicCategoryClosure(if (inclusive) 1 else 0))
    }
}
