/*
 * Assembles the modifier options offered for a category type. Every type gets the common entries
 * from CommonModifierRepresentationProvider, and trips and events also get their own entries from
 * a dedicated provider. Each provider receives the modifiers currently in effect so it can mark
 * which options are applied. The three providers are built once per repository and reused on every
 * call.
 */
package pl.norririo.treespot.guideRepository.modifier

import pl.norririo.library.coroutineLocation.state.LocationState
import pl.norririo.treespot.coretreespotbridge.category.CategoryType
import pl.norririo.treespot.guideCommon.category.repository.CategoryRepository
import pl.norririo.treespot.guideCommon.modifier.ItemModifier
import pl.norririo.treespot.guideCommon.modifier.viewRepresentation.ModifierRepresentationRepository
import pl.norririo.treespot.guideCommon.modifier.viewRepresentation.ModifierViewRepresentation
import pl.norririo.treespot.guideCommon.trip.repository.TripRepository
import pl.norririo.treespot.guideRepository.modifier.providers.CommonModifierRepresentationProvider
import pl.norririo.treespot.guideRepository.modifier.providers.EventModifierRepresentationProvider
import pl.norririo.treespot.guideRepository.modifier.providers.TripModifierRepresentationProvider

class TreespotModifierRepresentationRepository(categoryRepository: CategoryRepository, val tripRepository: TripRepository) : ModifierRepresentationRepository {

    private val eventModifierProvider = EventModifierRepresentationProvider()
    private val tripModifierProvider = TripModifierRepresentationProvider(tripRepository)
    private val commonModifierProvider = CommonModifierRepresentationProvider(categoryRepository)

    override suspend fun get(
        categoryType: CategoryType,
        locationState: LocationState,
        currentModifiers: List<ItemModifier>
    ): List<ModifierViewRepresentation> {
        // Only TRIP and EVENT have dedicated providers, and any other type adds nothing beyond the
        // common entries.
        val categoryTypeSpecificModifiers = when (categoryType) {
            CategoryType.TRIP -> tripModifierProvider.get(currentModifiers)
            CategoryType.EVENT -> eventModifierProvider.get(currentModifiers)
            else -> emptyList()
        }
        val commonModifiers = commonModifierProvider.get(categoryType, currentModifiers, locationState)

        // The order is kept in the result: common entries such as the name, rating and popularity
        // sorts always come before any trip or event entries.
        return commonModifiers + categoryTypeSpecificModifiers
    }
}
