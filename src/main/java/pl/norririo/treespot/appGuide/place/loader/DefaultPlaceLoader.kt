/*
 * Loads places for a list of item modifiers. loadPlaces hands the modifiers to a
 * SqlItemModifierHandler built from two lambdas: one makes the base query for items of category
 * type PLACE with simple, postal code and city data, and one runs the finished SQL through
 * PlaceRepository and passes the resulting list to onPlacesLoaded.
 */
package pl.norririo.treespot.appGuide.place.loader

import pl.norririo.framework.treespot_database.sqlBuilder.ItemSqlBuilder
import pl.norririo.library.sqlbuilder.filter.Options.FilterOption
import pl.norririo.treespot.coretreespotbridge.category.CategoryType
import pl.norririo.treespot.guideCommon.modifier.ItemModifier
import pl.norririo.treespot.guideCommon.modifier.handler.sql.SqlItemModifierHandler
import pl.norririo.treespot.guideCommon.place.Place
import pl.norririo.treespot.guideCommon.place.repository.PlaceRepository

class DefaultPlaceLoader(
    private val placeRepository: PlaceRepository,
    private val onPlacesLoaded: suspend (List<Place>) -> Unit
) {

    private val handler = SqlItemModifierHandler(
        {
            // A new ItemSqlBuilder is made on each call of this lambda, so no query state carries
            // over between calls.
            ItemSqlBuilder()
                .filterByType { FilterOption.EQ(it, CategoryType.PLACE) }
                .withSimple()
                .withPostalCode()
                .withCity()
        },
        { sql -> onPlacesLoaded(placeRepository.getPlaces(sql)) }
    )

    suspend fun loadPlaces(itemModifiers: List<ItemModifier>) {
        handler.handle(itemModifiers)
    }
}
