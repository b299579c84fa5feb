/*
 * Shows the categories of one type as an expandable hierarchy and navigates to the place list with
 * the chosen category ids. onViewCreated first initializes the hierarchy list with its view-holder
 * manager and registers its click listener, then sets up the toolbar. The categories load in a
 * coroutine tied to the view lifecycle. Only after they arrive are they rendered and the
 * all-categories button bound to them, so until then this class sets no click handler on that
 * button. Both navigation paths put ids into a Bundle with putCategoryIds and use the same action.
 */
package pl.norririo.treespot.appGuide.categories

import android.os.Bundle
import android.view.View
import androidx.fragment.app.Fragment
import androidx.fragment.app.createViewModelLazy
import androidx.lifecycle.lifecycleScope
import androidx.navigation.fragment.findNavController
import pl.norririo.framework.core.base.DrawerMenuView
import pl.norririo.framework.guide.extensions.getCategoryId
import pl.norririo.framework.guide.extensions.putCategoryIds
import pl.norririo.library.android_utils_library.fragment.FragmentExtractorArgumentDelegate
import pl.norririo.library.view_utils_library.onClick
import pl.norririo.treespot.appCategories.CategoryHierarchyList
import pl.norririo.treespot.appCategories.screen.CategoryListViewModel
import pl.norririo.treespot.appCategories.viewEntity.CategoryHierarchyParent
import pl.norririo.treespot.appCategories.viewHolder.noncheckable.CategoryHierarchyViewHolderManager
import pl.norririo.treespot.appGuide.R
import pl.norririo.treespot.appGuideUi.toolbar.CollapsingListToolbar
import pl.norririo.treespot.coretreespotbridge.category.CategoryType
import pl.norririo.treespot.coretreespotbridge.extensions.KoinViewModelFactory
import pl.norririo.treespot.coretreespotbridge.extensions.getCategoryType

class CategoryListScreenFragment : Fragment(R.layout.fragment_category_list) {

    // Scoped to the categories navigation graph, created through Koin
    private val viewModel: CategoryListViewModel by createViewModelLazy(
        CategoryListViewModel::class,
        { findNavController().getViewModelStoreOwner(R.id.feature_categories).viewModelStore },
        factoryProducer = { KoinViewModelFactory(null, null) }
    )

    /**
     * Passed to the view model to choose which categories are loaded.
     */
    private val categoryType: CategoryType by FragmentExtractorArgumentDelegate {
        getCategoryType()
    }

    private val parentCategoryId: Int by FragmentExtractorArgumentDelegate {
        getCategoryId()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupExpandableList()
        prepareToolbar()
    }

    private fun prepareToolbar() {
        // The navigation icon hands off to the activity's back handling instead of navigating
        // directly.
        requireView().findViewById<CollapsingListToolbar>(R.id.toolbar).setOnNavigationClick {
            requireActivity().onBackPressed()
        }
        requireView().findViewById<CollapsingListToolbar>(R.id.toolbar)
            .setMenu(R.menu.menu_basic)
        // The drawer item can only be found after setMenu above has set menu_basic, so this lookup
        // must come after it. The click is reported as consumed even when the activity is not a
        // DrawerMenuView and nothing opens.
        requireView().findViewById<CollapsingListToolbar>(R.id.toolbar).menu
            .findItem(R.id.menu_drawer)
            .setOnMenuItemClickListener {
                (requireActivity() as? DrawerMenuView)?.openMenu()
                return@setOnMenuItemClickListener true
            }
    }

    private fun prepareClicks(categories: List<CategoryHierarchyParent>) {
        requireView().findViewById<View>(R.id.category_all_button)
            .onClick {
                // The ids sent are those returned by getChildCategories for the list loaded in
                // setupExpandableList, not the parent ids themselves.
                val bundle = Bundle().apply {
                    putCategoryIds(
                        CategoryHierarchyParent.getChildCategories(categories).map { it.id })
                }
                findNavController().navigate(
                    R.id.action_navCategoryListFragment_to_placeListFragment,
                    bundle
                )
            }
    }

    private fun setupExpandableList() {
        requireView().findViewById<CategoryHierarchyList>(R.id.category_list_hierarchy_noncheckable)
            .initialize(CategoryHierarchyViewHolderManager(layoutInflater))
        // The block waits until the view lifecycle is at least STARTED and is cancelled when the
        // view is destroyed, so requireView inside it refers to a live view.
        viewLifecycleOwner.lifecycleScope.launchWhenStarted {
            val categories =
                viewModel.getCategories(categoryType = categoryType)
            requireView().findViewById<CategoryHierarchyList>(R.id.category_list_hierarchy_noncheckable)
                .renderCategories(categories)
            prepareClicks(categories)
        }
        requireView().findViewById<CategoryHierarchyList>(R.id.category_list_hierarchy_noncheckable)
            .addOnClickListener {
                // A tapped category is sent as a one-element id list, using the same key and
                // navigation action as the all-categories button.
                val bundle = Bundle().apply {
                    putCategoryIds(listOf(it.id))
                }
                findNavController().navigate(
                    R.id.action_navCategoryListFragment_to_placeListFragment,
                    bundle
                )
            }
    }
}
