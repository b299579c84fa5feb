/*
 * Builds the modifier entries shared by every category type: three fixed sort options, a category
 * filter, a distance sort when a location fix exists, and the active rating filter if one is set.
 * Each entry is marked applied by checking it against the modifiers currently in effect. The
 * category entry needs a suspending lookup in CategoryRepository, which is why get suspends.
 * Builders that have nothing to offer return null, and listOfNotNull drops those entries.
 */
package pl.norririo.treespot.guideRepository.modifier.providers

import pl.norririo.library.android_utils_library.location.toLatLngAlt
import pl.norririo.library.coroutineLocation.state.LocationState
import pl.norririo.treespot.coretreespotbridge.category.CategoryType
import pl.norririo.treespot.guideCommon.category.Category
import pl.norririo.treespot.guideCommon.category.CategoryHierarchy
import pl.norririo.treespot.guideCommon.category.repository.CategoryRepository
import pl.norririo.treespot.guideCommon.modifier.ItemModifier
import pl.norririo.treespot.guideCommon.modifier.viewRepresentation.ModifierViewRepresentation
import pl.norririo.treespot.guideRepository.R

class CommonModifierRepresentationProvider(private val categoryRepository: CategoryRepository) {

    suspend fun get(
        categoryType: CategoryType,
        currentModifiers: List<ItemModifier>,
        locationState: LocationState
    ): List<ModifierViewRepresentation> {
        // These three sort entries are always returned. Their applied flag relies on equality, so
        // the constructor arguments below must equal the modifiers stored elsewhere.
        val sortByNameRepresentation = createNameSortRepresentation(currentModifiers)
        val sortByRatingRepresentation = createRatingSortRepresentation(currentModifiers)
        val sortByWeightRepresentation = createWeightSortRepresentation(currentModifiers)

        val categoryRepresentation = createCategoryRepresentation(currentModifiers, categoryType)
        val locationSortRepresentation = createLocationRepresentation(currentModifiers, locationState)
        // Only the first Rating modifier counts. With none there is no rating entry, and when one
        // is present its entry is always applied.
        val ratingModifier = currentModifiers.filterIsInstance<ItemModifier.Rating>().firstOrNull()
        val criteriaRatingRepresentation = ratingModifier?.let { createRatingRepresentation(it) }

        // This order is the order of the returned list.
        return listOfNotNull(
            sortByNameRepresentation,
            sortByRatingRepresentation,
            sortByWeightRepresentation,
            categoryRepresentation,
            locationSortRepresentation,
            criteriaRatingRepresentation
        )
    }

    private fun createWeightSortRepresentation(modifiers: List<ItemModifier>): ModifierViewRepresentation {
        // Applied only when a current modifier equals Weight(false). The entry carries the
        // popularity label.
        val modifier = ItemModifier.Sort.Weight(false)
        return ModifierViewRepresentation.Simple(
            isApplied = modifiers.contains(modifier),
            itemModifier = modifier,
            nameResource = R.string.sort_by_popularity
        )
    }

    private fun createLocationRepresentation(
        modifiers: List<ItemModifier>,
        locationState: LocationState
    ): ModifierViewRepresentation? {
        // Without a successful location fix there is no distance sort to offer, so the entry is
        // left out.
        if (locationState !is LocationState.Success) return null

        // The offered modifier carries the fresh position. Applied is matched by type, not
        // equality, because a stored UserLocation may hold a different position.
        val modifier = ItemModifier.Sort.UserLocation(locationState.location.toLatLngAlt())

        return ModifierViewRepresentation.Simple(
            isApplied = modifiers.filterIsInstance<ItemModifier.Sort.UserLocation>().isNotEmpty(),
            itemModifier = modifier,
            nameResource = R.string.sort_by_distance_from_current_location
        )
    }

    private fun createNameSortRepresentation(modifiers: List<ItemModifier>): ModifierViewRepresentation {
        // For example, a current Name(true) marks this entry applied, while a Name(false) in the
        // list would not.
        val modifier = ItemModifier.Sort.Name(true)
        return ModifierViewRepresentation.Simple(
            isApplied = modifiers.contains(modifier),
            itemModifier = modifier,
            nameResource = R.string.sort_by_name
        )
    }

    private fun createRatingSortRepresentation(modifiers: List<ItemModifier>): ModifierViewRepresentation {
        // Applied only when a current modifier equals Rating(false).
        val modifier = ItemModifier.Sort.Rating(false)
        return ModifierViewRepresentation.Simple(
            isApplied = modifiers.contains(modifier),
            itemModifier = modifier,
            nameResource = R.string.sort_by_rating
        )
    }

    /**
     * Wraps the user's own Rating modifier so its values carry through unchanged. It shares the
     * sort_by_rating label with the rating sort.
     */
    private fun createRatingRepresentation(modifier: ItemModifier.Rating): ModifierViewRepresentation {
        return ModifierViewRepresentation.Simple(
            isApplied = true,
            itemModifier = modifier,
            nameResource = R.string.sort_by_rating
        )
    }

    private suspend fun createCategoryRepresentation(
        modifiers: List<ItemModifier>,
        categoryType: CategoryType
    ): ModifierViewRepresentation? {
        // The hierarchy is fetched again on every call.
        val categoryHierarchy = categoryRepository.getCategories(categoryType)

        val categoriesFromModifier = getCategoriesForViewRepresentation(modifiers, categoryHierarchy)

        // A single parent with at most one child offers nothing to choose from
        return if (categoryHierarchy is CategoryHierarchy.Single &&
            categoryHierarchy.parent.children.size <= 1
        ) {
            null
        } else {
            // Any hierarchy that is not Single always gets an entry, however few categories it
            // has.
            ModifierViewRepresentation.Category(categoryHierarchy, categoriesFromModifier)
        }
    }

    /**
     * With no Category or CategoryIds modifier active, every child category of the hierarchy is
     * passed as the current selection.
     */
    private fun getCategoriesForViewRepresentation(
        modifiers: List<ItemModifier>,
        categoryHierarchy: CategoryHierarchy
    ) = if (modifiers.any { it is ItemModifier.Category || it is ItemModifier.CategoryIds }) {
        getCategoriesFromModifiers(modifiers, categoryHierarchy)
    } else {
        categoryHierarchy.childCategories
    }

    private fun getCategoriesFromModifiers(
        modifiers: List<ItemModifier>,
        categoryHierarchy: CategoryHierarchy
    ): List<Category.Child> {
        // An explicit Category modifier takes precedence. Ids are used only when it is absent or
        // its list is empty.
        var categoriesFromModifier: List<Category.Child> =
            modifiers.filterIsInstance<ItemModifier.Category>().firstOrNull()?.categories ?: emptyList()
        if (categoriesFromModifier.isEmpty()) {
            // For example, CategoryIds [3, 7] over children with ids 3, 5 and 7 yields children 3
            // and 7, and ids that match no child are ignored.
            val categoryIds = modifiers.filterIsInstance<ItemModifier.CategoryIds>().firstOrNull()?.ids ?: emptyList()
            categoriesFromModifier =
                categoryHierarchy.childCategories.filter { categoryIds.contains(it.id) }
        }
        return categoriesFromModifier
    }
}
