/*
 * A category modifiers view model fixed to CategoryType.TRIP; all behaviour comes from
 * CategoryModifiersViewModel, which gets both repositories unchanged.
 */
package pl.norririo.treespot.appGuide.trip.modifier

import pl.norririo.treespot.appGuide.modifier.CategoryModifiersViewModel
import pl.norririo.treespot.coretreespotbridge.category.CategoryType
import pl.norririo.treespot.guideCommon.category.repository.CategoryRepository
import pl.norririo.treespot.guideCommon.modifier.viewRepresentation.ModifierRepresentationRepository

class TripModifiersViewModel(
    categoryRepository: CategoryRepository,
    modifierRepository: ModifierRepresentationRepository
) : CategoryModifiersViewModel(categoryRepository, modifierRepository, CategoryType.TRIP)
