/*
 * Runs a trip filter screen. It draws the modifier view state from TripModifiersViewModel as sort
 * options, category checkboxes and a distance picker, then reads the user's choices back as a list
 * of ItemModifier. On confirm, that list goes to TripListViewModel and the screen pops back. Both
 * view models are scoped to the feature_trips navigation graph, so the trip list screen shares the
 * same instances. renderViewState must run before gatherModifiers, because it sets
 * distancePickerWidget and isCategorySingle, which gatherModifiers reads.
 */
package pl.norririo.treespot.appGuide.trip.modifier

import android.os.Bundle
import android.widget.TextView
import androidx.appcompat.view.ContextThemeWrapper
import androidx.lifecycle.lifecycleScope
import androidx.navigation.fragment.findNavController
import com.google.android.material.button.MaterialButton
import pl.norririo.library.mvvm.architecture.liveData.observeSkipNull
import pl.norririo.library.view_utils_library.onClick
import pl.norririo.library.view_utils_library.showView
import pl.norririo.treespot.appGuide.R
import pl.norririo.treespot.appGuide.base.ModifiersFragment
import pl.norririo.treespot.appGuide.modifier.viewData.ModifierViewState
import pl.norririo.treespot.appGuide.trip.list.view.TripListViewModel
import pl.norririo.treespot.appCategories.CategoryHierarchyList
import pl.norririo.treespot.appCategories.viewHolder.checkable.CheckableCategoryHierarchyViewHolderManager
import pl.norririo.treespot.appGuideUi.categoryHierarchy.single.CategorySingleHierarchyView
import pl.norririo.treespot.appGuideUi.checkableText.CheckableText
import pl.norririo.treespot.appGuideUi.checkableText.CheckableTextGroup
import pl.norririo.treespot.appGuideUi.tripDistancePicker.TripDistancePickerWidget
import pl.norririo.treespot.coretreespotbridge.extensions.navGraphViewModel
import pl.norririo.treespot.guideCommon.category.Category
import pl.norririo.treespot.guideCommon.category.CategoryHierarchy
import pl.norririo.treespot.guideCommon.modifier.ItemModifier
import pl.norririo.treespot.guideCommon.modifier.viewRepresentation.ModifierViewRepresentation

class TripModifiersListFragment :
    ModifiersFragment(R.layout.fragment_trip_modifiers) {

    /**
     * Scoped to the feature_trips graph, so loadWithModifiers and getCurrentModifiers act on the
     * same instance the trip list uses.
     */
    private val tripViewModel: TripListViewModel by navGraphViewModel(R.id.feature_trips)
    private val tripModifiersViewModel: TripModifiersViewModel by navGraphViewModel(R.id.feature_trips)

    /**
     * Picks which category layout gatherModifiers reads from; renderCategoryView sets it from the
     * hierarchy type, and it stays true until a Double hierarchy is rendered.
     */
    private var isCategorySingle = true
    /**
     * Assigned only in renderTripDistanceView, so a TripDistance representation must have been
     * rendered before gatherModifiers touches it.
     */
    private lateinit var distancePickerWidget: TripDistancePickerWidget

    override fun onViewStateRestored(savedInstanceState: Bundle?) {
        super.onViewStateRestored(savedInstanceState)
        tripModifiersViewModel.viewStateData.observeSkipNull(
            viewLifecycleOwner,
            ::renderViewState
        )
        // The double-hierarchy list gets checkable view holders here, before renderCategories can
        // be called on it from renderCategoryView.
        requireView().findViewById<CategoryHierarchyList>(R.id.trip_double_categories_layout)
            .initialize(viewHolderManager = CheckableCategoryHierarchyViewHolderManager(layoutInflater))
        requireView().findViewById<MaterialButton>(R.id.trip_modifiers_confirm).onClick {
            // Modifiers are gathered and sent to the list view model before the back stack is
            // popped, while this fragment's view still exists to read from.
            tripViewModel.loadWithModifiers(gatherModifiers())
            findNavController().popBackStack()
        }
        requireView().findViewById<MaterialButton>(R.id.trip_modifiers_clear_button).onClick {
            // Resets to the list's defaultModifiers, not its current ones, then resets the
            // category selection separately.
            tripModifiersViewModel.clearModifiers(tripViewModel.defaultModifiers)
            tripModifiersViewModel.resetCategories()
        }
    }

    override fun gatherModifiers(): ArrayList<ItemModifier> {
        val list = arrayListOf<ItemModifier>()
        val selectedSortOptionView: CheckableText? =
            requireView().findViewById<CheckableTextGroup>(R.id.trip_modifiers_sort_layout).checked
        // The tag holds the ItemModifier stored by addSortView; if nothing is checked, this falls
        // back to the first Sort among the list's current modifiers, and it stays null if there is
        // none.
        val sortOption: ItemModifier? = selectedSortOptionView?.tag as? ItemModifier
            ?: getDefaults().firstOrNull { it is ItemModifier.Sort }
        val checkedCategories: List<Category.Child> =
            if (isCategorySingle) {
                requireView().findViewById<CategorySingleHierarchyView>(R.id.trip_single_categories_layout).getCheckedCategories()
            } else {
                requireView().findViewById<CategoryHierarchyList>(R.id.trip_double_categories_layout)
                    .gatherSelected()
            }
        // Distance is only sent when the picker differs from its default, so an untouched picker
        // adds no distance modifier.
        if (distancePickerWidget.isDefault.not()) {
            list.add(distancePickerWidget.getItemModifier())
        }
        // The category modifier is always added, even with an empty list; the result is ordered
        // distance, category, sort, e.g. default distance, two checked categories and no sort give
        // just [Category([a, b])].
        list.add(element = ItemModifier.Category(categories = checkedCategories))
        sortOption?.let { list.add(it) }
        return list
    }

    override fun loadForModifiers(modifiersToLoad: List<ItemModifier>) {
        tripModifiersViewModel.loadForModifiers(modifiersToLoad)
    }

    /**
     * The snapshot lives in the graph-scoped view model, so it outlasts this fragment's view.
     */
    override fun getSnapshot(): List<ItemModifier> {
        return tripModifiersViewModel.snapshot
    }

    override fun saveSnapshot(snapshot: List<ItemModifier>) {
        tripModifiersViewModel.snapshot = snapshot
    }

    /**
     * Defaults here mean the list's currently applied modifiers, which also serve as the sort
     * fallback in gatherModifiers.
     */
    override fun getDefaults(): List<ItemModifier> {
        return tripViewModel.getCurrentModifiers()
    }

    fun renderViewState(modifierViewState: ModifierViewState) {
        // The sort group is emptied on every render so that repeated states do not stack duplicate
        // options.
        requireView().findViewById<CheckableTextGroup>(R.id.trip_modifiers_sort_layout).removeAllViews()
        modifierViewState.modifiers.forEach { modifierViewRepresentation ->
            when (modifierViewRepresentation) {
                is ModifierViewRepresentation.Simple -> renderSimpleView(simpleView = modifierViewRepresentation)
                is ModifierViewRepresentation.Category -> renderCategoryView(categoryView = modifierViewRepresentation)
                is ModifierViewRepresentation.TripDistance -> renderTripDistanceView(tripDistance = modifierViewRepresentation)
                else -> {}
            }
        }
        // The confirm button appears only once a state has been rendered.
        requireView().findViewById<MaterialButton>(R.id.trip_modifiers_confirm).showView()
    }

    private fun renderTripDistanceView(tripDistance: ModifierViewRepresentation.TripDistance) {
        // Each render builds a new widget around the same two views, replacing the previous one.
        distancePickerWidget = TripDistancePickerWidget(
            progressPicker = requireView().findViewById(R.id.trip_range_picker),
            progressText = requireView().findViewById(R.id.trip_range_picker_label),
            distanceRepresentation = tripDistance
        )
    }

    private fun renderCategoryView(categoryView: ModifierViewRepresentation.Category) {
        requireView().findViewById<TextView>(R.id.trip_modifiers_categories_label).showView()
        // The single layout is cleared even when a Double hierarchy follows, so only one layout
        // can hold checked single categories.
        requireView().findViewById<CategorySingleHierarchyView>(R.id.trip_single_categories_layout)
            .removeAllViews()
        when (val categoryHierarchy = categoryView.categoryHierarchy) {
            is CategoryHierarchy.Single -> {
                isCategorySingle = true
                renderSingleHierarchy(
                    categoryHierarchy = categoryHierarchy,
                    selectedCategories = categoryView.selectedCategories
                )
            }
            is CategoryHierarchy.Double -> {
                isCategorySingle = false
                // The double list is filled inside a coroutine, from the view model's
                // getCategories rather than from categoryView, and only while the view lifecycle
                // is at least created.
                viewLifecycleOwner.lifecycleScope.launchWhenCreated {
                    val categoryHierarchyList =
                        requireView().findViewById<CategoryHierarchyList>(R.id.trip_double_categories_layout)
                    val categories = tripModifiersViewModel.getCategories()
                    categoryHierarchyList.renderCategories(categories = categories)
                }
            }
        }
    }

    private fun renderSingleHierarchy(
        categoryHierarchy: CategoryHierarchy.Single, selectedCategories: List<Category.Child>
    ) {
        addToFilterView(
            categoryHierarchy = categoryHierarchy,
            selectedCategories = selectedCategories
        )
    }

    private fun renderSimpleView(simpleView: ModifierViewRepresentation.Simple) {
        // Duration is matched first and ignored; because Duration is itself a Sort, moving the
        // second branch above it would render Duration too.
        when (simpleView.itemModifier) {
            is ItemModifier.Sort.Duration -> {}
            is ItemModifier.Sort -> renderSortView(sortView = simpleView)
            else -> {}
        }
    }

    private fun renderSortView(sortView: ModifierViewRepresentation.Simple) {
        addSortView(simpleView = sortView)
    }

    private fun addSortView(simpleView: ModifierViewRepresentation.Simple) {
        // The themed wrapper gives the option the single-choice style from
        // R.style.DefaultSingleChoiceCheckableText.
        val checkableText = CheckableText(
            ContextThemeWrapper(requireContext(), R.style.DefaultSingleChoiceCheckableText),
            null
        ).apply {
            setText(simpleView.nameResource)
            isChecked = simpleView.isApplied
            // gatherModifiers reads this tag back to know which sort modifier is checked.
            tag = simpleView.itemModifier
        }
        requireView().findViewById<CheckableTextGroup>(R.id.trip_modifiers_sort_layout)
            .addView(checkableText)
    }

    private fun addToFilterView(
        categoryHierarchy: CategoryHierarchy.Single, selectedCategories: List<Category.Child>
    ) {
        // Each child of the parent becomes a checkbox, checked when selectedCategories contains an
        // equal category.
        categoryHierarchy.parent.children.forEach { category ->
            requireView().findViewById<CategorySingleHierarchyView>(R.id.trip_single_categories_layout)
                .addCategory(
                    child = category,
                    isChecked = selectedCategories.contains(category)
                )
        }
    }
}
