/*
 * Shows sort options and category filters for events and, on confirm, hands the chosen modifiers
 * back to the event list screen before closing. A nav-graph-scoped modifiers view model publishes
 * a view state, and renderViewState turns it into checkable sort texts plus either a single or a
 * double category hierarchy. Rendering records which hierarchy kind was shown, and gatherModifiers
 * later uses that to decide which view it reads. Snapshot and default hooks for the base class
 * delegate to the two view models.
 */
package pl.norririo.treespot.appGuide.event.modifier

import android.os.Bundle
import androidx.appcompat.view.ContextThemeWrapper
import androidx.lifecycle.lifecycleScope
import androidx.navigation.fragment.findNavController
import androidx.navigation.navGraphViewModels
import com.google.android.material.button.MaterialButton
import pl.norririo.library.mvvm.architecture.liveData.observeSkipNull
import pl.norririo.library.view_utils_library.onClick
import pl.norririo.treespot.appCategories.CategoryHierarchyList
import pl.norririo.treespot.appCategories.viewHolder.checkable.CheckableCategoryHierarchyViewHolderManager
import pl.norririo.treespot.appGuide.R
import pl.norririo.treespot.appGuide.base.ModifiersFragment
import pl.norririo.treespot.appGuide.event.list.view.EventListViewModel
import pl.norririo.treespot.appGuide.modifier.viewData.ModifierViewState
import pl.norririo.treespot.appGuideUi.categoryHierarchy.single.CategorySingleHierarchyView
import pl.norririo.treespot.appGuideUi.checkableText.CheckableText
import pl.norririo.treespot.appGuideUi.checkableText.CheckableTextGroup
import pl.norririo.treespot.coretreespotbridge.extensions.KoinViewModelFactory
import pl.norririo.treespot.guideCommon.category.Category
import pl.norririo.treespot.guideCommon.category.CategoryHierarchy
import pl.norririo.treespot.guideCommon.modifier.ItemModifier
import pl.norririo.treespot.guideCommon.modifier.viewRepresentation.ModifierViewRepresentation

class EventModifiersListFragment :
    ModifiersFragment(pl.norririo.treespot.appGuide.R.layout.fragment_event_modifiers) {

    /**
     * Both view models are scoped to the feature_events graph, so they are shared with the event
     * list screen and outlive this fragment's view; this one supplies current and default
     * modifiers and receives the confirmed ones.
     */
    private val eventListViewModel: EventListViewModel by navGraphViewModels(
        navGraphId = R.id.feature_events,
        factoryProducer = { KoinViewModelFactory(null, null) }
    )
    private val eventModifiersViewModel: EventModifiersViewModel by navGraphViewModels(
        navGraphId = R.id.feature_events,
        factoryProducer = { KoinViewModelFactory(null, null) }
    )

    /**
     * Set in renderCategoryView and read by gatherModifiers; it starts true, so if no category
     * representation was rendered yet, the single layout is read.
     */
    private var isCategorySingle = true

    override fun loadForModifiers(modifiersToLoad: List<ItemModifier>) {
        eventModifiersViewModel.loadForModifiers(modifiersToLoad)
    }

    /**
     * The snapshot lives in the view model, so it survives recreation of this fragment's view.
     */
    override fun getSnapshot(): List<ItemModifier> = eventModifiersViewModel.snapshot

    override fun saveSnapshot(snapshot: List<ItemModifier>) {
        eventModifiersViewModel.snapshot = snapshot
    }

    /**
     * Defaults come from the list's current modifiers, whereas the clear button resets to the
     * list's defaultModifiers.
     */
    override fun getDefaults(): List<ItemModifier> = eventListViewModel.currentModifiers

    override fun onViewStateRestored(savedInstanceState: Bundle?) {
        super.onViewStateRestored(savedInstanceState)

        // Observed with the view lifecycle owner, so rendering stops when the view is destroyed
        // and resumes for a recreated view.
        eventModifiersViewModel.viewStateData.observeSkipNull(viewLifecycleOwner, ::renderViewState)

        // The double list gets its view holder manager here, before any state can reach
        // renderCategories on it.
        requireView().findViewById<CategoryHierarchyList>(R.id.event_double_categories_layout).initialize(
            viewHolderManager = CheckableCategoryHierarchyViewHolderManager(layoutInflater)
        )

        requireView().findViewById<MaterialButton>(R.id.event_modifiers_confirm).onClick {
            // Modifiers are handed to the list view model before popping, so the list reloads with
            // them when it returns.
            eventListViewModel.loadWithModifiers(gatherModifiers())
            findNavController().popBackStack()
        }

        requireView().findViewById<MaterialButton>(R.id.event_modifiers_clear_button).onClick {
            // The modifiers view model is asked to reset to the list's default modifiers and
            // categories; the new view state then re-renders this screen.
            eventModifiersViewModel.clearModifiers(eventListViewModel.defaultModifiers)
            eventModifiersViewModel.resetCategories()
        }
    }

    /**
     * Adds at most one sort modifier, read from the tag of the checked CheckableText; nothing is
     * added if none is checked or the tag is not an ItemModifier. One Category modifier is always
     * added, for example Name checked with two single categories ticked gives [Sort.Name,
     * Category(those two)].
     */
    override fun gatherModifiers() = arrayListOf<ItemModifier>().apply {
        (requireView().findViewById<CheckableTextGroup>(R.id.event_modifiers_sort_layout)
            .checked?.tag as? ItemModifier)
            ?.let { add(it) }

        add(
            ItemModifier.Category(
                if (isCategorySingle)
                    requireView().findViewById<CategorySingleHierarchyView>(R.id.event_single_categories_layout).getCheckedCategories()
                else
                    requireView().findViewById<CategoryHierarchyList>(R.id.event_double_categories_layout)
                        .gatherSelected()
            )
        )
    }

    fun renderViewState(modifierViewState: ModifierViewState) {
        // Clearing first keeps repeated states from stacking duplicate sort options.
        requireView().findViewById<CheckableTextGroup>(R.id.event_modifiers_sort_layout)
            .removeAllViews()

        modifierViewState.modifiers.forEach { modifierView ->
            when (modifierView) {
                is ModifierViewRepresentation.Simple -> {
                    renderSimpleView(modifierView)
                }
                is ModifierViewRepresentation.Category -> {
                    renderCategoryView(modifierView)
                }
                else -> Unit
            }
        }
    }

    private fun renderCategoryView(categoryView: ModifierViewRepresentation.Category) {
        // The single layout is cleared even when a Double hierarchy follows.
        requireView().findViewById<CategorySingleHierarchyView>(R.id.event_single_categories_layout)
            .removeAllViews()

        when (val hierarchy = categoryView.categoryHierarchy) {
            is CategoryHierarchy.Single -> {
                isCategorySingle = true
                renderSingleHierarchy(hierarchy, categoryView.selectedCategories)
            }
            is CategoryHierarchy.Double -> {
                isCategorySingle = false
                // Categories for the double list are fetched inside a coroutine on the view's
                // lifecycle scope, which waits until at least CREATED and is cancelled with the
                // view; the state's selected categories are not passed here.
                viewLifecycleOwner.lifecycleScope.launchWhenCreated {
                    requireView().findViewById<CategoryHierarchyList>(R.id.event_double_categories_layout)
                        .renderCategories(
                            eventModifiersViewModel.getCategories()
                        )
                }
            }
        }
    }

    private fun renderSingleHierarchy(
        categoryHierarchy: CategoryHierarchy.Single,
        selectedCategories: List<Category.Child>
    ) {
        // Each child of the single parent becomes one entry, checked when it equals an entry of
        // selectedCategories.
        categoryHierarchy.parent.children.forEach { categoryToAdd ->
            addToFilterView(categoryToAdd, selectedCategories)
        }
    }

    private fun renderSimpleView(simpleView: ModifierViewRepresentation.Simple) {
        when (val modifier = simpleView.itemModifier) {
            is ItemModifier.Sort -> renderSortView(simpleView, modifier)
            else -> Unit
        }
    }

    /**
     * Only the Name, StartDate and UserLocation sorts get an option; other sorts are skipped.
     */
    private fun renderSortView(modifierView: ModifierViewRepresentation.Simple, sortBy: ItemModifier.Sort) {
        when (sortBy) {
            is ItemModifier.Sort.Name -> addSortView(modifierView)
            is ItemModifier.Sort.StartDate -> addSortView(modifierView)
            is ItemModifier.Sort.UserLocation -> addSortView(modifierView)
            else -> Unit
        }
    }

    private fun addSortView(modifierView: ModifierViewRepresentation.Simple) {
        requireView().findViewById<CheckableTextGroup>(R.id.event_modifiers_sort_layout).addView(
            CheckableText(
                ContextThemeWrapper(requireContext(), R.style.DefaultSingleChoiceCheckableText),
                null
            ).apply {
                setText(modifierView.nameResource)
                isChecked = modifierView.isApplied
                // The tag is how gatherModifiers maps the checked text back to its modifier.
                tag = modifierView.itemModifier
            }
        )
    }

    private fun addToFilterView(
        categoryToAdd: Category.Child,
        selectedCategories: List<Category.Child>
    ) =
        requireView().findViewById<CategorySingleHierarchyView>(R.id.event_single_categories_layout)
            .addCategory(
                child = categoryToAdd,
                isChecked = selectedCategories.contains(categoryToAdd)
            )

}
