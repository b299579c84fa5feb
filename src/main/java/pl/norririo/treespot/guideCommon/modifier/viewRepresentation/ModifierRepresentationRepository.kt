/*
 * Declares a suspending source of filter view representations built from a category, a location
 * state and the modifiers already in effect.
 */
package pl.norririo.treespot.guideCommon.modifier.viewRepresentation

import pl.norririo.library.coroutineLocation.state.LocationState
import pl.norririo.treespot.coretreespotbridge.category.CategoryType
import pl.norririo.treespot.guideCommon.modifier.ItemModifier

interface ModifierRepresentationRepository {

    /**
     * Implementations receive the current modifiers so that the returned items can reflect what is
     * applied now.
     */
    suspend fun get(
        categoryType: CategoryType,
        locationState: LocationState,
        currentModifiers: List<ItemModifier>
    ): List<ModifierViewRepresentation>
}
