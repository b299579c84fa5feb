/*
 * A filter screen where the user chooses a sort order and categories for the place list. Once the
 * view state is restored, the fragment observes view states from placeModifiersViewModel and
 * rebuilds the sort options and category views from each state. Confirming reads the choices back
 * from those views into ItemModifier values, hands them to placeListViewModel and pops the back
 * stack. Both view models are obtained with the same feature_places graph id. The isCategorySingle
 * flag, set while rendering, decides which category view gatherModifiers reads.
 */
package pl.norririo.treespot.appGuide.place.modifier

import android.os.Bundle
import androidx.appcompat.view.ContextThemeWrapper
import androidx.lifecycle.lifecycleScope
import androidx.navigation.fragment.findNavController
import com.google.android.material.button.MaterialButton
import pl.norririo.framework.guide.extensions.getCategoryId
import pl.norririo.library.mvvm.architecture.liveData.observeSkipNull
import pl.norririo.library.view_utils_library.onClick
import pl.norririo.library.view_utils_library.showView
import pl.norririo.treespot.appCategories.CategoryHierarchyList
import pl.norririo.treespot.appCategories.viewHolder.checkable.CheckableCategoryHierarchyViewHolderManager
import pl.norririo.treespot.appGuide.R
import pl.norririo.treespot.appGuide.base.ModifiersFragment
import pl.norririo.treespot.appGuide.modifier.viewData.ModifierViewState
import pl.norririo.treespot.appGuide.place.list.view.PlaceListViewModel
import pl.norririo.treespot.appGuideUi.categoryHierarchy.single.CategorySingleHierarchyView
import pl.norririo.treespot.appGuideUi.checkableText.CheckableText
import pl.norririo.treespot.appGuideUi.checkableText.CheckableTextGroup
import pl.norririo.treespot.coretreespotbridge.extensions.navGraphViewModel
import pl.norririo.treespot.guideCommon.category.Category
import pl.norririo.treespot.guideCommon.category.CategoryHierarchy
import pl.norririo.treespot.guideCommon.modifier.ItemModifier
import pl.norririo.treespot.guideCommon.modifier.viewRepresentation.ModifierViewRepresentation

internal class PlaceModifiersListFragment :
    ModifiersFragment(R.layout.fragment_place_modifiers) {

    private val placeModifiersViewModel: PlaceModifiersViewModel by navGraphViewModel(R.id.feature_places)
    private val placeListViewModel: PlaceListViewModel by navGraphViewModel(R.id.feature_places)

    /**
     * Set only in renderCategoryView. It stays true until a Double hierarchy is rendered, so
     * before any category state arrives gatherModifiers reads the single-hierarchy view.
     */
    private var isCategorySingle: Boolean = true

    override fun loadForModifiers(modifiersToLoad: List<ItemModifier>) {
        placeModifiersViewModel.loadForModifiers(modifiersToLoad)
    }

    override fun getSnapshot(): List<ItemModifier> {
        return placeModifiersViewModel.snapshot
    }

    override fun saveSnapshot(snapshot: List<ItemModifier>) {
        placeModifiersViewModel.snapshot = snapshot
    }

    /**
     * Defaults are whatever modifiers the place list currently applies, not fixed values.
     */
    override fun getDefaults(): List<ItemModifier> {
        return placeListViewModel.getCurrentModifiers()
    }

    override fun onViewStateRestored(savedInstanceState: Bundle?) {
        super.onViewStateRestored(savedInstanceState)
        // observeSkipNull skips null states. Binding to viewLifecycleOwner ties each render to the
        // current view instance.
        placeModifiersViewModel.viewStateData.observeSkipNull(viewLifecycleOwner, ::renderViewState)

        // The double list gets its view holder manager here, before any renderCategories call from
        // the coroutine in renderCategoryView can reach it.
        requireView().findViewById<CategoryHierarchyList>(R.id.place_double_categories_layout)
            .initialize(CheckableCategoryHierarchyViewHolderManager(layoutInflater))

        // Confirm applies the gathered modifiers to the list view model first, then leaves, so the
        // list screen already holds them when it returns.
        requireView().findViewById<MaterialButton>(R.id.place_modifiers_confirm).onClick {
            val gatheredModifiers = gatherModifiers()
            placeListViewModel.loadWithModifiers(gatheredModifiers)
            findNavController().popBackStack()
        }
        requireView().findViewById<MaterialButton>(R.id.place_modifiers_clear_button).onClick {
            // The view model is reset to the list's defaultModifiers. The double list's checkboxes
            // are cleared directly on the view as a separate step.
            placeModifiersViewModel.clearModifiers(placeListViewModel.defaultModifiers)
            requireView().findViewById<CategoryHierarchyList>(R.id.place_double_categories_layout).clearCheckboxs()
        }
    }

    override fun gatherModifiers(): ArrayList<ItemModifier> {
        val selectedModifiers = arrayListOf<ItemModifier>()

        // The checked CheckableText carries its ItemModifier in its tag, set in addSortView. If
        // nothing is checked, or the tag is not an ItemModifier, itemModifier is null.
        val checkedSort = requireView().findViewById<CheckableTextGroup>(R.id.place_modifiers_sort_layout).checked
        val itemModifier = checkedSort?.tag as? ItemModifier

        val categoryModifier = if (isCategorySingle) {
            val single = requireView().findViewById<CategorySingleHierarchyView>(R.id.place_single_categories_layout)
            single.getCheckedCategories()
        } else {
            val double = requireView().findViewById<CategoryHierarchyList>(R.id.place_double_categories_layout)
            double.gatherSelected()
        }

        // A Category modifier is always added first, even with no categories chosen. A sort is
        // appended only when one is checked. For example, one checked sort gives [Category, Sort];
        // none gives [Category].
        selectedModifiers.add(ItemModifier.Category(categoryModifier))
        itemModifier?.let { selectedModifiers.add(it) }

        return selectedModifiers
    }

    private fun renderViewState(viewState: ModifierViewState) {
        // The sort group is emptied on every state, so repeated emissions do not stack duplicate
        // options.
        requireView().findViewById<CheckableTextGroup>(R.id.place_modifiers_sort_layout).removeAllViews()

        viewState.modifiers.forEach { viewRepresentation ->
            when (viewRepresentation) {
                is ModifierViewRepresentation.Simple -> renderSimpleView(viewRepresentation)
                is ModifierViewRepresentation.Category -> renderCategoryView(viewRepresentation)
                else -> Unit
            }
        }
        // The confirm button is shown by every rendered state.
        requireView().findViewById<MaterialButton>(R.id.place_modifiers_confirm).showView()
    }

    private fun renderCategoryView(categoryView: ModifierViewRepresentation.Category) {
        // The single-hierarchy view is emptied for both hierarchy kinds, so switching to Double
        // leaves it blank.
        requireView().findViewById<CategorySingleHierarchyView>(R.id.place_single_categories_layout).removeAllViews()

        when (val categoryHierarchy = categoryView.categoryHierarchy) {
            is CategoryHierarchy.Single -> {
                isCategorySingle = true
                renderSingleHierarchy(categoryHierarchy, categoryView.selectedCategories)
            }
            is CategoryHierarchy.Double -> {
                isCategorySingle = false
                // Categories are loaded in a coroutine tied to the view's lifecycle, and the
                // double list is filled once they are ready. For example, a category id of 5 in
                // the arguments keeps only categories whose parent id is 5; an id of 0 or none
                // keeps all of them.
                viewLifecycleOwner.lifecycleScope.launchWhenCreated {
                    // A non-zero category id in the arguments limits the list to that parent category
                    val categories = placeModifiersViewModel.getCategories().let { allCategories ->
                        arguments?.getCategoryId()?.takeIf { id -> id != 0 }?.let { parentId ->
                            allCategories.filter { category -> category.parent.id == parentId }
                        } ?: allCategories
                    }
                    requireView().findViewById<CategoryHierarchyList>(R.id.place_double_categories_layout).renderCategories(categories)
                }
            }
        }
    }

    private fun renderSingleHierarchy(
        categoryHierarchy: CategoryHierarchy.Single,
        selectedCategories: List<Category.Child>
    ) {
        addToFilterView(categoryHierarchy, selectedCategories)
    }

    private fun renderSimpleView(simpleView: ModifierViewRepresentation.Simple) {

        // Only Sort modifiers produce a view here. Category entries get their own representation
        // type and are skipped.
        when (val itemModifier = simpleView.itemModifier) {
            is ItemModifier.Sort -> renderSortView(simpleView, itemModifier)
            is ItemModifier.Category -> return
            else -> Unit
        }
    }

    private fun renderSortView(sortView: ModifierViewRepresentation.Simple, itemModifier: ItemModifier.Sort) {
        // Only these four sort kinds become options; any other Sort subtype is silently left out.
        when (itemModifier) {
            is ItemModifier.Sort.Name -> addSortView(sortView)
            is ItemModifier.Sort.UserLocation -> addSortView(sortView)
            is ItemModifier.Sort.Weight -> addSortView(sortView)
            is ItemModifier.Sort.StartDate -> addSortView(sortView)
            else -> Unit
        }
    }

    private fun addSortView(sortView: ModifierViewRepresentation.Simple) {
        // ContextThemeWrapper applies the single-choice checkable style to the option, which is
        // created in code with no attribute set.
        CheckableText(
            ContextThemeWrapper(
                requireContext(),
                R.style.DefaultSingleChoiceCheckableText
            ), null
        ).apply {
            setText(sortView.nameResource)
            isChecked = sortView.isApplied
            // gatherModifiers reads this tag back to learn which sort was chosen.
            tag = sortView.itemModifier
            requireView().findViewById<CheckableTextGroup>(R.id.place_modifiers_sort_layout).addView(this)
        }
    }

    private fun addToFilterView(
        categoryHierarchy: CategoryHierarchy.Single,
        selectedCategories: List<Category.Child>
    ) {
        // Each child of the parent becomes an entry, shown checked when selectedCategories
        // contains an equal category.
        categoryHierarchy.parent.children.forEach { category ->
            requireView().findViewById<CategorySingleHierarchyView>(R.id.place_single_categories_layout).addCategory(category, selectedCategories.contains(category))
        }
    }
}
