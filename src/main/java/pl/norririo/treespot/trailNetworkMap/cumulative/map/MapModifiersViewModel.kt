/*
 * Fixes the category type of the inherited category-modifier view model to PLACE and passes both
 * repositories to its constructor unchanged. The class adds no members of its own, so all of its
 * behaviour comes from CategoryModifiersViewModel.
 */
package pl.norririo.treespot.trailNetworkMap.cumulative.map

import pl.norririo.treespot.appGuide.modifier.CategoryModifiersViewModel
import pl.norririo.treespot.coretreespotbridge.category.CategoryType
import pl.norririo.treespot.guideCommon.category.repository.CategoryRepository
import pl.norririo.treespot.guideCommon.modifier.viewRepresentation.ModifierRepresentationRepository

class MapModifiersViewModel(
    categoryRepository: CategoryRepository,
    modifierRepresentationRepository: ModifierRepresentationRepository
) : CategoryModifiersViewModel(categoryRepository, modifierRepresentationRepository, CategoryType.PLACE)
