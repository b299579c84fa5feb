/*
 * Shows the places list with a collapsing toolbar, search, a filter bar and a button that opens
 * the map. onViewCreated sets up the list, its row clicks, scroll-to-top behaviour, the toolbar
 * and the map button. onViewStateRestored then starts observing the view model, picks a load mode
 * from the fragment arguments and connects the filter widget. Each state the view model emits goes
 * to renderViewState, which fills the list and toggles the empty label. The search box, the
 * filters and the map all go through the same graph-scoped view model, so the map is built from
 * the list's current modifiers.
 */
package pl.norririo.treespot.appGuide.place.list.view

import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.appcompat.widget.SearchView
import androidx.fragment.app.Fragment
import androidx.fragment.app.createViewModelLazy
import androidx.navigation.fragment.findNavController
import androidx.recyclerview.widget.LinearLayoutManager

import pl.norririo.framework.core.base.DrawerMenuView
import pl.norririo.framework.guide.extensions.getCategoryId
import pl.norririo.framework.guide.extensions.getCategorydIds
import pl.norririo.framework.guide.extensions.putCategoryId
import pl.norririo.library.android_utils_library.ParentActivityDelegate
import pl.norririo.library.lists.recyclerView.ScrollToTopAfterSubmitDataObserver
import pl.norririo.library.mvvm.architecture.liveData.state.observeStateSkipNull
import pl.norririo.library.view_utils_library.dip
import pl.norririo.library.view_utils_library.hideView
import pl.norririo.library.view_utils_library.onClick
import pl.norririo.library.view_utils_library.showView
import pl.norririo.treespot.appGuide.R
import pl.norririo.treespot.appGuide.place.list.recyclerView.PlaceViewHolderManager
import pl.norririo.treespot.appGuide.place.list.viewData.PlaceListViewState
import pl.norririo.treespot.appGuideUi.listFilter.ListFilterWidget
import pl.norririo.treespot.appGuideUi.toolbar.CollapsingFilterView
import pl.norririo.treespot.appGuideUi.toolbar.CollapsingListToolbar
import pl.norririo.treespot.application_core.SearchViewFacade
import pl.norririo.treespot.application_core.app.AppNavigation
import pl.norririo.treespot.application_core.app.AppNavigationProvider
import pl.norririo.treespot.coretreespotbridge.extensions.KoinViewModelFactory
import pl.norririo.treespot.guideCommon.cumulativeMap.CumulativeMapAnimatePolicy
import pl.norririo.treespot.guideCommon.cumulativeMap.CumulativeMapLoadPolicy
import pl.norririo.treespot.guideCommon.cumulativeMap.CumulativeMapPolicy
import pl.norririo.treespot.guideCommon.item.putItemId
import pl.norririo.treespot.guideCommon.place.list.PlaceList
import pl.norririo.treespot.treespotCommon.location.LocationCacheLoader

class PlaceListFragment : Fragment(R.layout.fragment_place_list) {

    // Scoped to the places navigation graph, created through Koin
    private val placeListViewModel: PlaceListViewModel by createViewModelLazy(
        PlaceListViewModel::class,
        { findNavController().getViewModelStoreOwner(R.id.feature_places).viewModelStore },
        factoryProducer = { KoinViewModelFactory(null, null) }
    )

    private val appNavigationProvider: AppNavigationProvider by ParentActivityDelegate()
    /**
     * The getter reads appNavigation from the provider on every access instead of storing it.
     */
    private val navigation: AppNavigation
        get() = appNavigationProvider.appNavigation

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        view.findViewById<PlaceList>(R.id.place_list_recycler_view)
            .initialize(PlaceViewHolderManager(), LinearLayoutManager(requireContext()))
        // A tapped row navigates to the place detail feature, passing that place's id in the
        // arguments bundle.
        view.findViewById<PlaceList>(R.id.place_list_recycler_view).onRowClickedListener {
            findNavController().navigate(
                R.id.action_navPlaceListFragment_to_place_detail_feature,
                Bundle().putItemId(it.id)
            )
        }
        // The adapter is read with a safe call, so if it is still null here no scroll-to-top
        // observer is registered.
        view.findViewById<PlaceList>(R.id.place_list_recycler_view).adapter
            ?.registerAdapterDataObserver(
                ScrollToTopAfterSubmitDataObserver(
                    view.findViewById(
                        R.id.place_list_recycler_view
                    )
                )
            )
        // The toolbar setup uses requireView, so it can only run once the view exists, as it does
        // here.
        prepareToolbar()
        view.findViewById<ImageView>(R.id.open_map)
            .onClick {
                startMap()
            }
    }

    private fun prepareToolbar() {
        requireView().findViewById<CollapsingListToolbar>(R.id.toolbar).
            setMenu(R.menu.menu_search)
        requireView().findViewById<CollapsingListToolbar>(R.id.toolbar).
            setTitle(getString(R.string.places))
        requireView().findViewById<CollapsingListToolbar>(R.id.toolbar).setOnNavigationClick {
            requireActivity().onBackPressed()
        }
        requireView().findViewById<CollapsingListToolbar>(R.id.toolbar).menu.apply {
            // Opening the drawer works only when the host activity implements DrawerMenuView. The
            // listener returns true in every case, so the click is treated as handled.
            findItem(R.id.menu_drawer).setOnMenuItemClickListener {
                (requireActivity() as? DrawerMenuView)?.openMenu()
                true
            }
            // The search item's action view must be a SearchView, because the cast throws if it is
            // not. Each query from the search box is sent to the view model through onQuery.
            SearchViewFacade(findItem(R.id.menu_search).actionView as SearchView) {
                placeListViewModel.onQuery(it)
            }.prepareSearchView(
                textColor = -1,
                hintColor = -1,
                closeButtonColor = -1
            )
        }
    }

    override fun onViewStateRestored(savedInstanceState: Bundle?) {
        super.onViewStateRestored(savedInstanceState)
        // Checks the location cache before any rows bind, because the holders read only the cached
        // location.
        LocationCacheLoader.loadIfNotCached()
        // Observation is tied to viewLifecycleOwner, so it stops when the view is destroyed and is
        // set up again for each new view.
        placeListViewModel.stateData.observeStateSkipNull(viewLifecycleOwner) {
            renderViewState(it)
        }
        val id = arguments?.getCategoryId()
        val categoryIds = arguments?.getCategorydIds()
        // A non-empty id list takes priority over a single id, and an id of 0 counts as no
        // category. With ids [3, 5] and id 7, only [3, 5] is loaded. With id 0 and no list, every
        // place is loaded.
        when {
            !categoryIds.isNullOrEmpty() -> {
                placeListViewModel.loadByCategoryIds(categoryIds)
            }

            id != null && id != 0 -> {
                placeListViewModel.loadByCategoryId(id)
            }

            else -> {
                placeListViewModel.loadAll()
            }
        }
        // The filter screen receives the category id whenever it is non-null, including 0, because
        // only null is checked here.
        requireView().findViewById<CollapsingFilterView>(R.id.filter_view)
            .getFilterView().onOpenFilterClick = {
                findNavController().navigate(
                    R.id.action_navPlaceListFragment_to_placeModifiersListFragment,
                    Bundle().apply { id?.let { putCategoryId(it) } }

                )
            }
        // Connects the filter view to the view model's modifier data for as long as the view
        // lifecycle lasts.
        ListFilterWidget(
            requireView().findViewById<CollapsingFilterView>(R.id.filter_view).getFilterView(),
            placeListViewModel.itemModifierData
        ).startListening(viewLifecycleOwner)
    }

    private fun startMap() {
        // The map fits the place markers with 20 dp of padding, zooms in no further than 15 and
        // jumps there without animating. It loads places with the view model's current modifiers.
        val policy = CumulativeMapPolicy(
			animatePolicy = CumulativeMapAnimatePolicy.ToPois(
                padding = dip(value = 20),
                maxZoom = 15.0,
                animate = false
            ),
            loadPolicy = CumulativeMapLoadPolicy.Places(modifiers = placeListViewModel.currentModifiers)
        )
        navigation.openMap(
            policy = policy
        )
    }

    private fun renderViewState(viewState: PlaceListViewState) {
        val places = viewState.places.toMutableList()
        requireView().findViewById<PlaceList>(R.id.place_list_recycler_view).submitList(places)
        // The empty label is set on every state, so it hides again as soon as a later state brings
        // places.
        if (places.isEmpty()) {
            requireView().findViewById<TextView>(R.id.empty_list).showView()
        } else {
            requireView().findViewById<TextView>(R.id.empty_list).hideView()
        }
    }
}
