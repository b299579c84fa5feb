/*
 * Lets the user choose which categories filter the trip map's segments, using two Koin view models
 * shared at activity scope. TripMapModifiersViewModel loads the modifiers, keeps the snapshot the
 * base ModifiersFragment reads and writes, and emits view states. Each emitted state is drawn as
 * category checkboxes in the single-hierarchy view. On confirm, the checked categories go to
 * CumulativeMapViewModel and the fragment pops itself off the back stack.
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
import pl.norririo.treespot.appCategories.viewEntity.CategoryHierarchyChild
import pl.norririo.treespot.appCategories.viewEntity.CategoryHierarchyParent
import pl.norririo.treespot.appGuide.base.ModifiersFragment
import pl.norririo.treespot.appGuide.modifier.viewData.ModifierViewState
import pl.norririo.treespot.appGuideUi.categoryHierarchy.single.CategorySingleHierarchyView
import pl.norririo.treespot.guideCommon.category.Category
import pl.norririo.treespot.guideCommon.category.CategoryHierarchy
import pl.norririo.treespot.guideCommon.modifier.ItemModifier
import pl.norririo.treespot.guideCommon.modifier.viewRepresentation.ModifierViewRepresentation
import pl.norririo.treespot.trailNetworkMap.R

class TripMapModifiersListFragment : ModifiersFragment(R.layout.fragment_trip_map_modifiers) {

    private val mapModifiersViewModel: TripMapModifiersViewModel by sharedViewModel()
    private val mapViewModel: CumulativeMapViewModel by sharedViewModel()

    override fun loadForModifiers(modifiersToLoad: List<ItemModifier>) {
        mapModifiersViewModel.loadForModifiers(modifiersToLoad)
    }

    override fun getSnapshot(): List<ItemModifier> {
        return mapModifiersViewModel.snapshot
    }

    override fun saveSnapshot(snapshot: List<ItemModifier>) {
        mapModifiersViewModel.snapshot = snapshot
    }

    override fun onViewStateRestored(savedInstanceState: Bundle?) {
        super.onViewStateRestored(savedInstanceState)
        // Observation is tied to viewLifecycleOwner, so each new view gets its own observer, and
        // each delivered state rebuilds the category rows.
        mapModifiersViewModel.viewStateData.observeSkipNull(viewLifecycleOwner, ::renderViewState)

        // Segments are reloaded before popping, so the map already holds the new filter when it
        // returns to the foreground.
        requireView().findViewById<Button>(R.id.map_modifiers_confirm).onClick {
            val selectedItemModifiers: List<ItemModifier> = gatherModifiers()
            mapViewModel.reloadSegments(selectedItemModifiers)
            findNavController().popBackStack()
        }

        requireView().findViewById<MaterialButton>(R.id.map_modifiers_clear_button).onClick {
            // Resets the modifiers to the map's default modifiers, then resets the categories in
            // the same view model.
            mapModifiersViewModel.clearModifiers(mapViewModel.defaultModifiers)
            mapModifiersViewModel.resetCategories()
        }
    }

    /**
     * Always returns exactly one Category modifier. If nothing is checked, it still returns that
     * one modifier, wrapping an empty category list.
     */
    override fun gatherModifiers(): ArrayList<ItemModifier> {
        val modifiersList: ArrayList<ItemModifier> = arrayListOf()
        val selectedCategories = requireView().findViewById<CategorySingleHierarchyView>(R.id.map_single_categories_layout).getCheckedCategories()
        modifiersList.add(ItemModifier.Category(selectedCategories))

        return modifiersList
    }

    /**
     * Defaults come from the trip's current modifiers, not from defaultModifiers, which the clear
     * button uses.
     */
    override fun getDefaults(): List<ItemModifier> {
        return mapViewModel.currentTripModifiers
    }

    /**
     * Only Category representations are drawn and every other kind is skipped. The confirm button
     * is shown after each render.
     */
    private fun renderViewState(viewState: ModifierViewState) {
        viewState.modifiers.forEach {
            when (it) {
                is ModifierViewRepresentation.Category -> renderCategoryView(it)
                else -> Unit
            }
        }
        requireView().findViewById<Button>(R.id.map_modifiers_confirm).showView()
    }

    private fun renderCategoryView(categoryView: ModifierViewRepresentation.Category) {
        val categoryHierarchy = categoryView.categoryHierarchy
        // The view having no children means nothing has been drawn yet. On later renders, the
        // existing rows are removed first, so five rows already drawn become five rows again
        // rather than ten.
        var isFirst = requireView().findViewById<CategorySingleHierarchyView>(R.id.map_single_categories_layout).childCount == 0
        if (!isFirst){
            requireView().findViewById<CategorySingleHierarchyView>(R.id.map_single_categories_layout).removeAllViews()
        }
        when (categoryHierarchy) {
            is CategoryHierarchy.Single -> renderSingleHierarchy(categoryHierarchy, categoryView.selectedCategories)
            is CategoryHierarchy.Double -> {
                // A Double hierarchy is flattened. The children of all parents go into one list,
                // so parent A with 2 children and parent B with 3 give 5 rows. These rows are
                // added inside the coroutine, after the synchronous removal above.
                viewLifecycleOwner.lifecycleScope.launchWhenCreated {
                    val categoryParents: List<CategoryHierarchyParent> = mapModifiersViewModel.getCategories()
                    val categoryChildren = mutableListOf<CategoryHierarchyChild>()
                    categoryParents.forEach { categoryChildren.addAll(it.children) }
                    // On the first load every category starts checked
                    categoryChildren.forEach {
                        // isFirst is read before the coroutine starts. Later renders check a row
                        // only if its child is in selectedCategories.
                        if (!isFirst)
                        {
                            requireView().findViewById<CategorySingleHierarchyView>(R.id.map_single_categories_layout)
                                .addCategory(it.child, categoryView.selectedCategories.contains(it.child))
                        }
                        else
                        {
                            requireView().findViewById<CategorySingleHierarchyView>(R.id.map_single_categories_layout)
                                .addCategory(it.child, true)
                        }

                    }
                }
            }
        }
    }

    private fun renderSingleHierarchy(
        categoryHierarchy: CategoryHierarchy.Single,
        selectedCategories: List<Category.Child>
    ) {
        // A Single hierarchy draws only its parent's children, and checks each row whose child is
        // in selectedCategories.
        categoryHierarchy.addToFilterView(selectedCategories)
    }

    private fun CategoryHierarchy.Single.addToFilterView(selectedCategories: List<Category.Child>) {
        parent.children.forEach {
            requireView().findViewById<CategorySingleHierarchyView>(R.id.map_single_categories_layout)
                .addCategory(it, selectedCategories.contains(it))
        }
    }

}
