/*
 * A category modifiers view model fixed to CategoryType.PLACE; all behaviour comes from
 * CategoryModifiersViewModel, which gets both repositories unchanged.
 */
package pl.norririo.treespot.appGuide.place.modifier

import pl.norririo.treespot.appGuide.modifier.CategoryModifiersViewModel
import pl.norririo.treespot.coretreespotbridge.category.CategoryType
import pl.norririo.treespot.guideCommon.category.repository.CategoryRepository
import pl.norririo.treespot.guideCommon.modifier.viewRepresentation.ModifierRepresentationRepository

class PlaceModifiersViewModel(
    categoryRepository: CategoryRepository,
    modifierRepository: ModifierRepresentationRepository
) : CategoryModifiersViewModel(categoryRepository, modifierRepository, CategoryType.PLACE)
