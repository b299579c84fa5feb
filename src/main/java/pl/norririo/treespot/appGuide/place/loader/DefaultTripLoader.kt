/*
 * Loads trips for a list of item modifiers. loadTrips hands the modifiers to a
 * SqlItemModifierHandler built from two lambdas: one makes the base query for items of category
 * type TRIP with simple data and trip attributes, and one runs the finished SQL through
 * TripRepository and passes the list to onTripsLoaded.
 */
package pl.norririo.treespot.appGuide.place.loader

import pl.norririo.framework.treespot_database.sqlBuilder.ItemSqlBuilder
import pl.norririo.library.sqlbuilder.filter.Options.FilterOption
import pl.norririo.treespot.coretreespotbridge.category.CategoryType
import pl.norririo.treespot.guideCommon.modifier.ItemModifier
import pl.norririo.treespot.guideCommon.modifier.handler.sql.SqlItemModifierHandler
import pl.norririo.treespot.guideCommon.trip.Trip
import pl.norririo.treespot.guideCommon.trip.repository.TripRepository

class DefaultTripLoader(
    private val tripRepository: TripRepository,
    private val onTripsLoaded: suspend (List<Trip>) -> Unit
) {

    private val handler = SqlItemModifierHandler(
        {
            // A new ItemSqlBuilder is made on each call of this lambda, so no query state carries
            // over between calls.
            ItemSqlBuilder()
                .filterByType { FilterOption.EQ(it, CategoryType.TRIP) }
                .withSimple()
                .withTripAttributes()
        },
        { sql -> onTripsLoaded(tripRepository.getTrips(sql)) }
    )

    suspend fun loadTrips(itemModifiers: List<ItemModifier>) {
        handler.handle(itemModifiers)
    }
}
