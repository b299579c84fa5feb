/*
 * Shows a map filter screen where the user picks point categories, backed by two view models
 * scoped to the activity. The view state from MapModifiersViewModel is drawn into a
 * CategorySingleHierarchyView. On confirm, the checked categories are read back and sent to
 * CumulativeMapViewModel to reload points, then the screen closes. The snapshot and loading hooks
 * of ModifiersFragment go to MapModifiersViewModel, and the defaults come from the map's current
 * modifiers.
 */
package pl.norririo.treespot.trailNetworkMap.cumulative.map

import android.os.Bundle
import android.widget.Button
import androidx.lifecycle.lifecycleScope
import androidx.navigation.fragment.findNavController
import com.google.android.material.button.MaterialButton
import org.koin.androidx.viewmodel.ext.android.sharedViewModel
import pl.norririo.library.mvvm.architecture.liveData.observeSkipNull
import pl.norririo.library.view_utils_library.onClick
import pl.norririo.library.view_utils_library.showView
import pl.norririo.treespot.appGuide.base.ModifiersFragment
import pl.norririo.treespot.appGuide.modifier.viewData.ModifierViewState
import pl.norririo.treespot.appGuideUi.categoryHierarchy.single.CategorySingleHierarchyView
import pl.norririo.treespot.guideCommon.category.Category
import pl.norririo.treespot.guideCommon.category.CategoryHierarchy
import pl.norririo.treespot.guideCommon.modifier.ItemModifier
import pl.norririo.treespot.guideCommon.modifier.viewRepresentation.ModifierViewRepresentation
import pl.norririo.treespot.trailNetworkMap.R

internal class MapModifiersListFragment :
    ModifiersFragment(R.layout.fragment_map_modifiers) {

    /**
     * Koin's sharedViewModel scopes this to the activity, so the snapshot and view state outlive
     * this fragment's view.
     */
    private val mapModifiersViewModel by sharedViewModel<MapModifiersViewModel>()
    private val mapViewModel by sharedViewModel<CumulativeMapViewModel>()

    override fun loadForModifiers(modifiersToLoad: List<ItemModifier>) {
        mapModifiersViewModel.loadForModifiers(modifiersToLoad)
    }

    override fun getSnapshot(): List<ItemModifier> {
        return mapModifiersViewModel.snapshot
    }

    override fun saveSnapshot(snapshot: List<ItemModifier>) {
        mapModifiersViewModel.snapshot = snapshot
    }

    /**
     * Observers and click listeners are attached here, after the view exists, and again each time
     * the view is recreated.
     */
    override fun onViewStateRestored(savedInstanceState: Bundle?) {
        super.onViewStateRestored(savedInstanceState)
        val viewStateData = mapModifiersViewModel.viewStateData
        viewStateData.observeSkipNull(viewLifecycleOwner, ::renderViewState)

        requireView().findViewById<Button>(R.id.map_modifiers_confirm).onClick {
            // Points are reloaded before the back stack is popped, so the map already has the new
            // filter when it shows again.
            mapViewModel.reloadPois(gatherModifiers())
            findNavController().popBackStack()
        }

        // Clearing keeps the screen open: modifiers go back to the map's defaults and the
        // categories are reset, and the resulting view state redraws the list.
        requireView().findViewById<MaterialButton>(R.id.map_modifiers_clear_button).onClick {
            mapModifiersViewModel.clearModifiers(mapViewModel.defaultModifiers)
            mapModifiersViewModel.resetCategories()

        }
    }

    /**
     * Only one Category modifier is produced, holding whatever boxes are checked at the moment, so
     * no other modifier kinds are returned.
     */
    override fun gatherModifiers(): ArrayList<ItemModifier> {
        val checkedCategories =
            requireView().findViewById<CategorySingleHierarchyView>(R.id.map_single_categories_layout).getCheckedCategories()
        return ArrayList<ItemModifier>().apply {
            add(ItemModifier.Category(checkedCategories))
        }
    }

    override fun getDefaults(): List<ItemModifier> {
        return mapViewModel.currentModifiers
    }

    /**
     * Representations other than Category are ignored, and the confirm button appears only after a
     * state has been drawn.
     */
    private fun renderViewState(modifierViewState: ModifierViewState) {
        modifierViewState.modifiers.forEach { modifier ->
            if (modifier is ModifierViewRepresentation.Category)
                renderCategoryView(modifier)
        }
        requireView().findViewById<Button>(R.id.map_modifiers_confirm).showView()
    }

    private fun renderCategoryView(categoryView: ModifierViewRepresentation.Category) {
        // An empty layout marks the first render. Later renders clear the old rows so that
        // categories are not added twice.
        val firstLoad =
            requireView().findViewById<CategorySingleHierarchyView>(R.id.map_single_categories_layout).childCount == 0
        if (!firstLoad)
            requireView().findViewById<CategorySingleHierarchyView>(R.id.map_single_categories_layout).removeAllViews()
        // A Single hierarchy is drawn at once from the state. A Double hierarchy loads its
        // categories in a coroutine and flattens every parent's children into one list of rows.
        categoryView.categoryHierarchy.let { hierarchy ->
            when (hierarchy) {
                is CategoryHierarchy.Single -> renderSingleHierarchy(
                    hierarchy,
                    categoryView.selectedCategories
                )
                is CategoryHierarchy.Double -> viewLifecycleOwner.lifecycleScope.launchWhenCreated {
                    // On the first load every category starts checked
                    mapModifiersViewModel.getCategories().map { it.children }.flatten()
                        .forEach { category ->
                            if (!firstLoad)
                                // On later loads a row is checked only if its child is in
                                // selectedCategories. For example, with selected [A] and children
                                // A and B, only A is checked.
                                requireView().findViewById<CategorySingleHierarchyView>(
                                    R.id.map_single_categories_layout
                                )
                                    .addCategory(
                                        category.child,
                                        categoryView.selectedCategories.contains(category.child)
                                    )
                            else
                                requireView().findViewById<CategorySingleHierarchyView>(
                                    R.id.map_single_categories_layout
                                )
                                    .addCategory(category.child, true)
                        }
                }

            }
        }
    }

    private fun renderSingleHierarchy(
        categoryHierarchy: CategoryHierarchy.Single,
        selectedCategories: List<Category.Child>,
    ) {
        categoryHierarchy.addToFilterView(selectedCategories)
    }

    /**
     * Adds one row for each child of the parent, checked when the child is in selectedCategories.
     */
    private fun CategoryHierarchy.Single.addToFilterView(selectedCategories: List<Category.Child>) {
        parent.children.forEach { category ->
            requireView().findViewById<CategorySingleHierarchyView>(R.id.map_single_categories_layout)
                .addCategory(category, selectedCategories.contains(category))
        }
    }
}
