/*
 * Fluent query builder over the item table. Every method returns this for chaining. Column methods
 * add to the inherited columns, filter methods go through filterCreator, and sort methods go
 * through sortCreator. Each adds the joins it needs to joins through private helpers, so several
 * methods in one chain, such as withName, withTags and sortByName, may each request the same
 * translation or trip join. Flags in GuideApplicationDatabaseSettings switch some columns, sorts
 * and joins on or off, and choose between the two multimedia schemas. Translated texts are matched
 * against the inherited language.
 */
package pl.norririo.framework.treespot_database.sqlBuilder

import java.text.SimpleDateFormat
import java.util.Date
import kotlin.math.cos

import pl.norririo.framework.core_database.sqlBuilderSystem.BaseSqlBuilder
import pl.norririo.framework.core_database.types.MultimediaType
import pl.norririo.framework.treespot_database.GuideApplicationDatabaseSettings
import pl.norririo.framework.treespot_database.MaxClause
import pl.norririo.framework.treespot_database.tables.treespotTable.CityTable
import pl.norririo.framework.treespot_database.tables.treespotTable.EventTable
import pl.norririo.framework.treespot_database.tables.treespotTable.ItemHasCategoryTable
import pl.norririo.framework.treespot_database.tables.treespotTable.ItemHasItemParamFloatTable
import pl.norririo.framework.treespot_database.tables.treespotTable.ItemHasItemParamIntTable
import pl.norririo.framework.treespot_database.tables.treespotTable.ItemHasMultimediaTable
import pl.norririo.framework.treespot_database.tables.treespotTable.ItemTable
import pl.norririo.framework.treespot_database.tables.treespotTable.MultimediaTable
import pl.norririo.framework.treespot_database.tables.treespotTable.PlannerTable
import pl.norririo.framework.treespot_database.tables.treespotTable.TripHasObjectTable
import pl.norririo.framework.treespot_database.tables.treespotTable.TripHasRouteSegmentTable
import pl.norririo.framework.treespot_database.tables.treespotTable.TripTable
import pl.norririo.framework.treespot_database.types.PlannerType
import pl.norririo.library.latLngAlt.LatLngAlt
import pl.norririo.library.sqlbuilder.filter.Options.FilterOption
import pl.norririo.library.sqlbuilder.sorter.SortOption
import pl.norririo.library.sqlbuilder.sqlBuilder.Clauses.InnerJoin
import pl.norririo.library.sqlbuilder.sqlBuilder.Clauses.LeftOuterJoin
import pl.norririo.library.sqlbuilder.sqlBuilder.Clauses.Where

/**
 * Builds queries of items (places, trips, events, articles): the columns each screen reads,
 * filters by type, ids, categories, trips, events, params and the planner, and the sort orders.
 * Texts (name, description, tags, city) come in the current language.
 */
class ItemSqlBuilder : BaseSqlBuilder() {

    /**
     * Base table of every query this builder makes.
     */
    override val tableName get() = ItemTable.TABLE_NAME

    override fun idColumn() = ItemTable.Columns.ID

    //<editor-fold desc="Columns">
    fun withName(): ItemSqlBuilder {
        // Name lives in the translation table, so it needs the language join.
        joinTranslation()
        columns.add(ItemTable.Translation.NAME)
        return this
    }

    fun withType(): ItemSqlBuilder {
        columns.add(ItemTable.Columns.TYPE)
        return this
    }

    fun withTags(): ItemSqlBuilder {
        joinTranslation()
        columns.add(ItemTable.Translation.TAGS)
        return this
    }

    fun withPostalCode(): ItemSqlBuilder {
        columns.add(ItemTable.Columns.POSTAL_CODE)
        return this
    }

    fun withCity(): ItemSqlBuilder {
        // A left outer join keeps items that have no city translation; their city_name is null.
        joins.add(
            LeftOuterJoin(
                CityTable.Translation.TABLE_NAME, ItemTable.Columns.CITY_ID, CityTable.Translation.CITY_ID,
                Where.SimpleWhere(CityTable.Translation.LANG + " = ?", language)
            )
        )
        // The alias sets the city's name apart from the item's own name column.
        columns.add(CityTable.Translation.NAME + " as city_name")
        return this
    }

    fun withDateModify(): ItemSqlBuilder {
        columns.add(ItemTable.Columns.DATE_MODIFY)
        return this
    }

    fun withIsInPlanner(): ItemSqlBuilder {
        // A correlated count of the regular planner rows with the item's id, so 0 means not in the
        // planner and anything above 0 means it is.
        columns.add(
            "(SELECT COUNT(*) FROM ${PlannerTable.TABLE_NAME} WHERE ${PlannerTable.Columns.ID} = ${ItemTable.Columns.ID}" +
                " AND ${PlannerTable.Columns.TYPE} = '${PlannerType.REGULAR_TREESPOT.text}') as ${ItemTable.Columns.IS_IN_PLANNER}"
        )
        return this
    }

    /**
     * Name, type, address, category, recommended flag, position, weight and the id of the first photo
     */
    fun withSimple(): ItemSqlBuilder {
        withName()
        withType()
        columns.add(ItemTable.Columns.ADDRESS)
        columns.add(ItemTable.Columns.CATEGORY_ID)
        columns.add(ItemTable.Columns.RECOMMENDED)
        columns.add(ItemTable.Columns.LATITUDE)
        columns.add(ItemTable.Columns.LONGITUDE)
        // The weight column exists only when the setting enables it; readers must not expect it
        // otherwise.
        if (GuideApplicationDatabaseSettings.itemWeightEnabled) {
            columns.add(ItemTable.Columns.WEIGHT)
        }
        // Adds the first-photo subquery, aliased as the photo id column.
        columns.add(photoIdColumn())
        return this
    }

    /**
     * Every column of an item detail: the simple ones, contact data, cities, dates, description
     * and whether the item is in the planner
     */
    fun withAllForItem(): ItemSqlBuilder {
        withSimple()
        withPostalCode()
        withCity()
        withDateModify()
        withIsInPlanner()
        // Description also comes from the translation table.
        joinTranslation()
        columns.add(ItemTable.Translation.DESCRIPTION)
        columns.add(ItemTable.Columns.PARENT_ID)
        columns.add(ItemTable.Columns.WWW)
        columns.add(ItemTable.Columns.EMAIL)
        columns.add(ItemTable.Columns.PHONE)
        columns.add(ItemTable.Columns.DATE_EXPIRE)
        if (GuideApplicationDatabaseSettings.dateAddEnabled) {
            columns.add(ItemTable.Columns.DATE_ADD)
        }
        if (GuideApplicationDatabaseSettings.createdByUserIdEnabled) {
            columns.add(ItemTable.Columns.CREATED_BY_USER_ID)
        }
        // The city translation table is joined a second time under an alias, this time for the
        // postal city, so it can stand beside the join that withCity added.
        joins.add(
            LeftOuterJoin(
                "${CityTable.Translation.TABLE_NAME} AS post_city_translation", ItemTable.Columns.POST_CITY_ID,
                "post_city_translation.city_id",
                Where.SimpleWhere("post_city_translation.lang = ?", language)
            )
        )
        columns.add("post_city_translation.name as post_city_name")
        return this
    }

    fun withTripAttributes(): ItemSqlBuilder {
        // A left outer join, so items that are not trips keep their row with null trip columns.
        joinTrip()
        columns.add(TripTable.Columns.DISTANCE)
        columns.add(TripTable.Columns.DIFFICULTY)
        columns.add(TripTable.Columns.DURATION)
        // The reversed duration is only read when the setting enables it.
        if (GuideApplicationDatabaseSettings.reversedDurationEnabled) {
            columns.add(TripTable.Columns.DURATION_REVERSED)
        }
        return this
    }

    fun withEventAttributes(): ItemSqlBuilder {
        // A left outer join, so items that are not events keep null event columns.
        joinEvent()
        columns.add(EventTable.Columns.DATE_START)
        columns.add(EventTable.Columns.DATE_END)
        columns.add(EventTable.Columns.OBJECT_ID)
        return this
    }

    fun withMaxTripDistance(maxClause: MaxClause): ItemSqlBuilder {
        joinTrip()
        // The column text comes from MaxClause. withMaxTripDuration below does the same on the
        // same trip join.
        columns.add(maxClause.getMaxClause())
        return this
    }

    fun withMaxTripDuration(maxClause: MaxClause): ItemSqlBuilder {
        joinTrip()
        columns.add(maxClause.getMaxClause())
        return this
    }
    //</editor-fold>

    //<editor-fold desc="Filters">
    override fun filterById(func: (String) -> FilterOption): ItemSqlBuilder {
        filterCreator.addToFilter(ItemTable.Columns.ID, func)
        return this
    }

    fun filterByType(func: (String) -> FilterOption): ItemSqlBuilder {
        filterCreator.addToFilter(ItemTable.Columns.TYPE, func)
        return this
    }

    fun filterByRecommended(func: (String) -> FilterOption): ItemSqlBuilder {
        filterCreator.addToFilter(ItemTable.Columns.RECOMMENDED, func)
        return this
    }

    /** Matches the item's own category or any of the categories it is linked to */
    fun filterByAnyCategoryId(func: (String) -> FilterOption): ItemSqlBuilder {
        joins.add(LeftOuterJoin(ItemHasCategoryTable.TABLE_NAME, ItemTable.Columns.ID, ItemHasCategoryTable.Columns.ITEM_ID))
        // A left outer join keeps items with no extra category links. The filter ORs the item's
        // own category with the linked category, so either one matching is enough.
        filterCreator.addToFilter(func(ItemTable.Columns.CATEGORY_ID).addOr(func(ItemHasCategoryTable.Columns.CATEGORY_ID)))
        return this
    }

    fun filterByPublicCategory(func: (String) -> FilterOption): ItemSqlBuilder {
        // Does nothing unless the public app setting is on. The inner join drops items whose
        // category row is missing.
        if (GuideApplicationDatabaseSettings.publicAppEnabled) {
            joins.add(InnerJoin("item_category", ItemTable.Columns.CATEGORY_ID, "item_category.id"))
            filterCreator.addToFilter("item_category.public_app", func)
        }
        return this
    }

    fun filterByHasPosition(): ItemSqlBuilder {
        // An item needs a non-null latitude and nonzero coordinates: latitude 0 or longitude 0
        // excludes it.
        filterCreator.addToFilter(
            FilterOption.NOTNULL(ItemTable.Columns.LATITUDE)
                .addAnd(FilterOption.NEQ(ItemTable.Columns.LATITUDE, 0))
                .addAnd(FilterOption.NEQ(ItemTable.Columns.LONGITUDE, 0))
        )
        return this
    }

    /** Items in the user's favourites */
    fun filterByPlanner(): ItemSqlBuilder {
        // The inner join keeps only items that have a regular planner row. No column or filter is
        // added.
        joins.add(
            InnerJoin(
                PlannerTable.TABLE_NAME, ItemTable.Columns.ID, PlannerTable.Columns.ID,
                Where.SimpleWhere(PlannerTable.Columns.TYPE + " = ?", PlannerType.REGULAR_TREESPOT.text)
            )
        )
        return this
    }

    fun filterByMultimediaType(func: (String) -> FilterOption): ItemSqlBuilder {
        // With the link table enabled and not blocked, items reach multimedia through it.
        // Otherwise multimedia rows point at the item directly.
        if (GuideApplicationDatabaseSettings.itemHasMultimediaEnabled && !GuideApplicationDatabaseSettings.isItemHasMultimediaBlocked) {
            joins.add(InnerJoin(ItemHasMultimediaTable.TABLE_NAME, ItemTable.Columns.ID, ItemHasMultimediaTable.Columns.ITEM_ID))
            joins.add(InnerJoin(MultimediaTable.TABLE_NAME, ItemHasMultimediaTable.Columns.MULTIMEDIA_ID, MultimediaTable.Columns.ID))
        } else {
            joins.add(InnerJoin(MultimediaTable.TABLE_NAME, ItemTable.Columns.ID, MultimediaTable.Columns.ITEM_ID))
        }
        filterCreator.addToFilter(MultimediaTable.Columns.TYPE, func)
        return this
    }

    /** Places on the trip */
    fun filterByTripId(func: (String) -> FilterOption): ItemSqlBuilder {
        // Here the item is the object on the trip.
        joinTripObjects()
        filterCreator.addToFilter(TripHasObjectTable.Columns.TRIP_ID, func)
        return this
    }

    /** Trips passing the object */
    fun filterTripsByObjectId(func: (String) -> FilterOption): ItemSqlBuilder {
        // Here the item is the trip, matched by trip id.
        joins.add(InnerJoin(TripHasObjectTable.TABLE_NAME, ItemTable.Columns.ID, TripHasObjectTable.Columns.TRIP_ID))
        filterCreator.addToFilter(TripHasObjectTable.Columns.OBJECT_ID, func)
        return this
    }

    /** Trips going along the route segment */
    fun filterBySegmentId(func: (String) -> FilterOption): ItemSqlBuilder {
        // The item is the trip, joined to its route segments.
        joins.add(InnerJoin(TripHasRouteSegmentTable.TABLE_NAME, ItemTable.Columns.ID, TripHasRouteSegmentTable.Columns.TRIP_ID))
        filterCreator.addToFilter(TripHasRouteSegmentTable.Columns.ROUTE_SEGMENT_ID, func)
        return this
    }

    fun filterByTripDistance(func: (String) -> FilterOption): ItemSqlBuilder {
        joinTrip()
        filterCreator.addToFilter(TripTable.Columns.DISTANCE, func)
        return this
    }

    fun filterByTripDuration(func: (String) -> FilterOption): ItemSqlBuilder {
        joinTrip()
        filterCreator.addToFilter(TripTable.Columns.DURATION, func)
        return this
    }

    fun filterByTripDifficulty(func: (String) -> FilterOption): ItemSqlBuilder {
        joinTrip()
        filterCreator.addToFilter(TripTable.Columns.DIFFICULTY, func)
        return this
    }

    fun filterByStartDate(func: (String) -> FilterOption): ItemSqlBuilder {
        joinEvent()
        filterCreator.addToFilter(EventTable.Columns.DATE_START, func)
        return this
    }

    /** Events that last at least a part of the time from [dateFrom] to [dateTo] */
    fun filterByDates(dateFrom: Date, dateTo: Date): ItemSqlBuilder {
        joinEvent()
        // This pattern makes dates compare as text in time order.
        val format = SimpleDateFormat("yyyy-MM-dd HH:mm:ss")
        // Overlap test: starts before dateTo and ends after dateFrom. An event from 10:00 to 12:00
        // matches a window from 11:00 to 13:00, but not one from 12:00 to 13:00, because an end
        // equal to dateFrom is not greater than it.
        filterCreator.addToFilter(FilterOption.LT(EventTable.Columns.DATE_START, format.format(dateTo)))
        filterCreator.addToFilter(FilterOption.GT(EventTable.Columns.DATE_END, format.format(dateFrom)))
        return this
    }

    /** Events taking place at the object */
    fun filterEventsByObjectId(func: (String) -> FilterOption): ItemSqlBuilder {
        // The item is the event, filtered by the object it takes place at.
        joinEvent()
        filterCreator.addToFilter(EventTable.Columns.OBJECT_ID, func)
        return this
    }

    /** The objects the event takes place at */
    fun filterByEventId(func: (String) -> FilterOption): ItemSqlBuilder {
        // The event is joined by object id, so the item is the object, filtered by the event's
        // item id.
        joins.add(InnerJoin(EventTable.TABLE_NAME, ItemTable.Columns.ID, EventTable.Columns.OBJECT_ID))
        filterCreator.addToFilter(EventTable.Columns.ITEM_ID, func)
        return this
    }

    /**
     * Int, int range and enum params all read the int params table; only float ranges use the
     * float table.
     */
    fun filterByIntParam(id: Int, func: (String) -> FilterOption): ItemSqlBuilder =
        filterByParam(ItemHasItemParamIntTable.TABLE_NAME, id, func)

    fun filterByIntRangeParam(id: Int, filter: (String) -> FilterOption): ItemSqlBuilder =
        filterByParam(ItemHasItemParamIntTable.TABLE_NAME, id, filter)

    /** Enum params keep the id of the chosen option in the int params table */
    fun filterByEnumParam(id: Int, func: (String) -> FilterOption): ItemSqlBuilder =
        filterByParam(ItemHasItemParamIntTable.TABLE_NAME, id, func)

    fun filterByFloatRangeParam(id: Int, func: (String) -> FilterOption): ItemSqlBuilder =
        filterByParam(ItemHasItemParamFloatTable.TABLE_NAME, id, func)
    //</editor-fold>

    //<editor-fold desc="Sorting">
    fun sortByName(func: (String) -> SortOption): ItemSqlBuilder {
        // Name sorting needs the translation join as well.
        joinTranslation()
        sortCreator.addToSorter(ItemTable.Translation.NAME, func)
        return this
    }

    fun sortByWeight(optionBuilder: (String) -> SortOption): ItemSqlBuilder {
        // When weights are disabled, the sort is silently skipped.
        if (GuideApplicationDatabaseSettings.itemWeightEnabled) {
            sortCreator.addToSorter(ItemTable.Columns.WEIGHT, optionBuilder)
        }
        return this
    }

    fun sortByRecommended(func: (String) -> SortOption): ItemSqlBuilder {
        sortCreator.addToSorter(ItemTable.Columns.RECOMMENDED, func)
        return this
    }

    fun sortByCategoryId(func: (String) -> SortOption): ItemSqlBuilder {
        sortCreator.addToSorter(ItemTable.Columns.CATEGORY_ID, func)
        return this
    }

    fun sortByDateModify(func: (String) -> SortOption): ItemSqlBuilder {
        sortCreator.addToSorter(ItemTable.Columns.DATE_MODIFY, func)
        return this
    }

    fun sortByDateAdd(func: (String) -> SortOption): ItemSqlBuilder {
        sortCreator.addToSorter(ItemTable.Columns.DATE_ADD, func)
        return this
    }

    fun sortByDateStart(func: (String) -> SortOption): ItemSqlBuilder {
        joinEvent()
        sortCreator.addToSorter(EventTable.Columns.DATE_START, func)
        return this
    }

    fun sortByTripDistance(func: (String) -> SortOption): ItemSqlBuilder {
        joinTrip()
        sortCreator.addToSorter(TripTable.Columns.DISTANCE, func)
        return this
    }

    fun sortByTripDuration(func: (String) -> SortOption): ItemSqlBuilder {
        joinTrip()
        sortCreator.addToSorter(TripTable.Columns.DURATION, func)
        return this
    }

    /** Places of the trip in the order they lie on it; the query has to be filtered by the trip */
    fun sortTripPlacesByDistance(func: (String) -> SortOption): ItemSqlBuilder {
        // Sorts by the distance stored on the trip-object link. Without a trip filter, a place on
        // several trips gives several rows.
        joinTripObjects()
        sortCreator.addToSorter(TripHasObjectTable.Columns.DISTANCE, func)
        return this
    }

    fun sortByDistanceFromTripBeginning(func: (String) -> SortOption): ItemSqlBuilder = sortTripPlacesByDistance(func)

    /** Nearest first (for ascending order), by the distance on a plane scaled to the user's latitude */
    fun sortByDistanceFromUser(latLngAlt: LatLngAlt, func: (String) -> SortOption): ItemSqlBuilder {
        // Longitude degrees shrink with latitude. At 60° the scale is 0.5, so one degree of
        // longitude counts as half a degree of latitude.
        val lngScale = cos(Math.toRadians(latLngAlt.latitude))
        val latDiff = "(${ItemTable.Columns.LATITUDE} - ${latLngAlt.latitude})"
        val lngDiff = "((${ItemTable.Columns.LONGITUDE} - ${latLngAlt.longitude}) * $lngScale)"
        // The squared distance is enough to order rows, since taking the root would not change
        // their order.
        sortCreator.addToSorter("($latDiff * $latDiff + $lngDiff * $lngDiff)", func)
        return this
    }
    //</editor-fold>

    private fun joinTranslation() {
        // An inner join, so items without a translation in the current language drop out of every
        // query that uses it.
        joins.add(
            InnerJoin(
                ItemTable.Translation.TABLE_NAME, ItemTable.Columns.ID, ItemTable.Translation.ITEM_ID,
                Where.SimpleWhere(ItemTable.Translation.LANG + " = ?", language)
            )
        )
    }

    private fun joinTrip() {
        joins.add(LeftOuterJoin(TripTable.TABLE_NAME, ItemTable.Columns.ID, TripTable.Columns.ITEM_ID))
    }

    private fun joinEvent() {
        joins.add(LeftOuterJoin(EventTable.TABLE_NAME, ItemTable.Columns.ID, EventTable.Columns.ITEM_ID))
    }

    private fun joinTripObjects() {
        // An inner join on object id, so only items linked as trip objects remain.
        joins.add(InnerJoin(TripHasObjectTable.TABLE_NAME, ItemTable.Columns.ID, TripHasObjectTable.Columns.OBJECT_ID))
    }

    private fun filterByParam(table: String, id: Int, func: (String) -> FilterOption): ItemSqlBuilder {
        // The alias includes the param id, so filters on several params can share one query. Param
        // 7 gives "<table>_7".
        val alias = "${table}_$id"
        // Because the param id is part of the join condition, only that param's value is joined.
        // Items without the param keep a null value, which the filter then judges.
        joins.add(
            LeftOuterJoin(
                "$table AS $alias", ItemTable.Columns.ID, "$alias.item_id",
                Where.SimpleWhere("$alias.item_param_id = ?", id)
            )
        )
        filterCreator.addToFilter("$alias.value", func)
        return this
    }

    /** The id of the item's first photo */
    private fun photoIdColumn(): String {
        val photo = MultimediaType.IMAGE.value
        // The same two multimedia schemas as filterByMultimediaType. With either one, the subquery
        // yields the id of the lowest-ordered image, or null when the item has no image.
        return if (GuideApplicationDatabaseSettings.itemHasMultimediaEnabled && !GuideApplicationDatabaseSettings.isItemHasMultimediaBlocked) {
            "(SELECT ${ItemHasMultimediaTable.Columns.MULTIMEDIA_ID} FROM ${ItemHasMultimediaTable.TABLE_NAME}" +
                " JOIN ${MultimediaTable.TABLE_NAME} ON ${MultimediaTable.Columns.ID} = ${ItemHasMultimediaTable.Columns.MULTIMEDIA_ID}" +
                " WHERE ${ItemHasMultimediaTable.Columns.ITEM_ID} = ${ItemTable.Columns.ID} AND ${MultimediaTable.Columns.TYPE} = $photo" +
                " ORDER BY ${ItemHasMultimediaTable.Columns.SEQUENCE} LIMIT 1) as ${ItemTable.Columns.PHOTO_ID}"
        } else {
            "(SELECT ${MultimediaTable.Columns.ID} FROM ${MultimediaTable.TABLE_NAME}" +
                " WHERE ${MultimediaTable.Columns.ITEM_ID} = ${ItemTable.Columns.ID} AND ${MultimediaTable.Columns.TYPE} = $photo" +
                " ORDER BY ${MultimediaTable.Columns.ORDINARY} LIMIT 1) as ${ItemTable.Columns.PHOTO_ID}"
        }
    }
}
