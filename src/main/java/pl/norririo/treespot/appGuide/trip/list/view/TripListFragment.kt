/*
 * Shows the list of trips, which the user can search, filter and open, or view together on a map.
 * The toolbar search passes each query to the view model, and the filter bar opens the modifiers
 * screen while ListFilterWidget follows itemModifierData. The view model is scoped to the
 * feature_trips navigation graph, so state and current modifiers outlive this fragment's view.
 * Order matters: onViewStateRestored assigns the adapter before it starts observing state, because
 * renderViewState reads that lateinit field.
 */
package pl.norririo.treespot.appGuide.trip.list.view

import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.appcompat.widget.SearchView
import androidx.fragment.app.Fragment
import androidx.fragment.app.createViewModelLazy
import androidx.navigation.fragment.findNavController
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import pl.norririo.framework.core.base.DrawerMenuView
import pl.norririo.framework.guide.extensions.getCategoryId
import pl.norririo.library.android_utils_library.ParentActivityDelegate
import pl.norririo.library.lists.recyclerView.ScrollToTopAfterSubmitDataObserver
import pl.norririo.library.lists.recyclerView.system.DifferentialListAdapter
import pl.norririo.library.lists.recyclerView.system.setOnViewClicked
import pl.norririo.library.mvvm.architecture.liveData.state.observeStateSkipNull
import pl.norririo.library.view_utils_library.dip
import pl.norririo.library.view_utils_library.hideView
import pl.norririo.library.view_utils_library.onClick
import pl.norririo.library.view_utils_library.showView
import pl.norririo.treespot.appGuide.R
import pl.norririo.treespot.appGuide.trip.list.recyclerView.TripViewHolderManager
import pl.norririo.treespot.appGuide.trip.list.viewData.TripListViewState
import pl.norririo.treespot.appGuideUi.listFilter.ListFilterWidget
import pl.norririo.treespot.appGuideUi.toolbar.CollapsingFilterView
import pl.norririo.treespot.appGuideUi.toolbar.CollapsingListToolbar
import pl.norririo.treespot.application_core.ApplicationPreferences
import pl.norririo.treespot.application_core.SearchViewFacade
import pl.norririo.treespot.application_core.app.AppNavigation
import pl.norririo.treespot.application_core.app.AppNavigationProvider
import pl.norririo.treespot.coretreespotbridge.extensions.KoinViewModelFactory
import pl.norririo.treespot.guideCommon.cumulativeMap.CumulativeMapAnimatePolicy
import pl.norririo.treespot.guideCommon.cumulativeMap.CumulativeMapLoadPolicy
import pl.norririo.treespot.guideCommon.cumulativeMap.CumulativeMapPolicy
import pl.norririo.treespot.guideCommon.item.ItemId
import pl.norririo.treespot.guideCommon.item.putItemId
import pl.norririo.treespot.guideCommon.trip.Trip
import pl.norririo.treespot.treespotCommon.language.NamedItemCallback
import pl.norririo.treespot.treespotCommon.location.LocationCacheLoader

class TripListFragment : Fragment(R.layout.fragment_list) {

    /**
     * Assigned in onViewStateRestored before the state observer is registered. Each view
     * recreation builds a new adapter. Reading it in renderViewState before assignment would throw
     * UninitializedPropertyAccessException.
     */
    private lateinit var adapter: DifferentialListAdapter<Trip>

    // Scoped to the trips navigation graph, created through Koin
    private val tripListViewModel: TripListViewModel by createViewModelLazy(
        TripListViewModel::class,
        { findNavController().getViewModelStoreOwner(R.id.feature_trips).viewModelStore },
        { KoinViewModelFactory(null, null) }
    )

    private val appNavigationProvider : AppNavigationProvider by ParentActivityDelegate()
    /**
     * Read through appNavigationProvider on every access rather than stored, so each call gets
     * whatever the provider currently returns.
     */
    private val navigation : AppNavigation
        get() = appNavigationProvider.appNavigation

    /**
     * Besides attaching the adapter, this registers an observer that scrolls the list back to the
     * top after data is submitted, so new search or filter results start at the first row.
     */
    private fun prepareRecyclerView(adapter: DifferentialListAdapter<Trip>) {
        requireView().findViewById<RecyclerView>(R.id.trip_list_recycler_view).apply {
            layoutManager = LinearLayoutManager(requireContext())
            this.adapter = adapter

            this.adapter?.registerAdapterDataObserver(
                ScrollToTopAfterSubmitDataObserver(requireView().findViewById(R.id.trip_list_recycler_view))
            )
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        prepareToolbar()

        requireView().findViewById<ImageView>(R.id.open_map).onClick {
            startMap()
        }
    }

    private fun prepareToolbar() {
        // The search menu must be set before the apply block below, which looks up menu_drawer and
        // menu_search in this menu.
        requireView().findViewById<CollapsingListToolbar>(R.id.toolbar).setMenu(menuRes = R.menu.menu_search)

        requireView().findViewById<CollapsingListToolbar>(R.id.toolbar).apply {
            setTitle(getString(R.string.trips))

            setOnNavigationClick {
                requireActivity().onBackPressed()
            }

            // Returning true marks the click as handled even when the activity is not a
            // DrawerMenuView and nothing opens.
            menu.findItem(R.id.menu_drawer).setOnMenuItemClickListener {
                (requireActivity() as? DrawerMenuView)?.openMenu()
                true
            }

            // Throws ClassCastException if the menu item's action view is not an androidx
            // SearchView.
            val searchView = menu.findItem(R.id.menu_search).actionView as SearchView

            // Every query text the facade reports goes straight to onQuery; the fragment does no
            // filtering itself.
            SearchViewFacade(searchView, {
                tripListViewModel.onQuery(it)
            }).prepareSearchView(-1, -1, -1)
        }
    }

    override fun onViewStateRestored(savedInstanceState: Bundle?) {
        super.onViewStateRestored(savedInstanceState)

        LocationCacheLoader.loadIfNotCached()

        adapter = DifferentialListAdapter(TripViewHolderManager(), NamedItemCallback()).apply {
            // Each click wraps the row id in a fresh Bundle. Only the two audio guide trip ids go
            // to the audio guide; every other id opens the trip detail.
            setOnViewClicked { _, _, row ->
                val args = Bundle().putItemId(row.id)

                // These trips open the audio guide instead of the trip detail
                when (row.id) {
                    ItemId(ApplicationPreferences.AUDIOGUIDE_TRIP_RESERVE_ID) -> {
                        navigateToAudioGuide(args)
                    }

                    ItemId(ApplicationPreferences.AUDIOGUIDE_TRIP_CENTRE_ID) -> {
                        navigateToAudioGuide(args)
                    }

                    else -> navigateToTripDetail(args)
                }
            }
        }.also {
            prepareRecyclerView(it)
        }

        // Null states are skipped, and the observation is bound to the view lifecycle, so it stops
        // when the view is destroyed.
        tripListViewModel.stateData.observeStateSkipNull(viewLifecycleOwner, ::renderViewState)

        val categoryId = arguments?.getCategoryId()

        // The audio guide category lists its trips without the filter bar
        if (categoryId == null || categoryId != ApplicationPreferences.AUDIOGUIDE_TRIP_CATEGORY_ID) {
            tripListViewModel.loadAll()
        } else {
            tripListViewModel.loadByAudioGuideCategory(categoryId)
            requireView().findViewById<CollapsingFilterView>(R.id.filter_view).hideView()
            requireView().findViewById<CollapsingListToolbar>(R.id.toolbar).setTitle(getString(R.string.audio_guide))
        }

        // The filter's open button leads to the trip modifiers screen, and changes there reach
        // this list through itemModifierData, which is shared in the graph-scoped view model.
        requireView().findViewById<CollapsingFilterView>(R.id.filter_view).getFilterView().onOpenFilterClick = {
            findNavController().navigate(R.id.action_navTripListFragment_to_tripModifiersListFragment)
        }

        // The widget updates the filter view from itemModifierData for as long as the view
        // lifecycle lasts.
        ListFilterWidget(
            requireView().findViewById<CollapsingFilterView>(R.id.filter_view).getFilterView(),
            tripListViewModel.itemModifierData,
        ).startListening(viewLifecycleOwner)
    }

    private fun navigateToTripDetail(bundle: Bundle) {
        findNavController().navigate(
            R.id.action_navTripListFragment_to_trip_detail_feature,
            bundle
        )
    }

    private fun navigateToAudioGuide(bundle: Bundle) {
        findNavController().navigate(
            R.id.action_navTripListFragment_to_audio_guide,
            bundle
        )
    }

    private fun startMap() {
        // currentModifiers is read when the map button is clicked, so the map loads the trips that
        // match the filters active at that moment.
        val loadPolicy = CumulativeMapLoadPolicy.Trip(tripListViewModel.currentModifiers)
        val animatePolicy = CumulativeMapAnimatePolicy.ToRouteNetwork(dip(20), false)
        navigation.openMap(CumulativeMapPolicy(animatePolicy, loadPolicy))
    }

    private fun renderViewState(viewState: TripListViewState) {
        // The trips are copied into a mutable list before submitting. An empty result shows the
        // empty_list text and any other result hides it again; both branches are needed because
        // the same view lives on across successive states.
        viewState.trips.toMutableList().let {
            adapter.submitList(it)

            if(it.isEmpty()) {
                requireView().findViewById<TextView>(R.id.empty_list).showView()
            } else {
                requireView().findViewById<TextView>(R.id.empty_list).hideView()
            }
        }
    }
}
