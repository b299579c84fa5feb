/*
 * Shows the user's favourite places, events and trips in three tabbed lists fed by one view model,
 * and opens detail screens or a map from them. When the view is created, a tab is built for each
 * entry of FavouritesSettings.types, and selecting a tab asks the view model to load that type.
 * The view model's state stream drives renderViewState, which shows the list for the state's type,
 * an empty message, or a blank loading screen. Swiping a row left removes that item from
 * favourites through the view model. Every view is looked up anew through the extension properties
 * at the end of the file, so none of them may be touched while the fragment has no view.
 */
package pl.norririo.treespot.appGuide.favourites

import android.os.Bundle
import android.view.View
import androidx.fragment.app.Fragment
import androidx.fragment.app.createViewModelLazy
import androidx.navigation.fragment.findNavController
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.LinearLayoutManager
import pl.norririo.framework.core.base.DrawerMenuView
import pl.norririo.library.android_utils_library.ParentActivityDelegate
import pl.norririo.library.mvvm.architecture.liveData.observeSkipNull
import pl.norririo.library.view_utils_library.dip
import pl.norririo.library.view_utils_library.hideView
import pl.norririo.library.view_utils_library.onClick
import pl.norririo.library.view_utils_library.showView
import pl.norririo.library.view_utils_library.toast
import pl.norririo.treespot.appGuide.R
import pl.norririo.treespot.appGuide.event.list.recyclerView.EventViewHolderManager
import pl.norririo.treespot.appGuide.favourites.FavouritesSettings.FavouriteType
import pl.norririo.treespot.appGuide.favourites.viewData.FavouritesListViewState
import pl.norririo.treespot.appGuide.place.list.recyclerView.PlaceViewHolderManager
import pl.norririo.treespot.appGuide.trip.list.recyclerView.TripViewHolderManager
import pl.norririo.treespot.appGuideUi.extensions.addOnSelectedListener
import pl.norririo.treespot.application_core.ApplicationPreferences
import pl.norririo.treespot.application_core.app.AppNavigation
import pl.norririo.treespot.application_core.app.AppNavigationProvider
import pl.norririo.treespot.guideCommon.cumulativeMap.CumulativeMapAnimatePolicy
import pl.norririo.treespot.guideCommon.cumulativeMap.CumulativeMapLoadPolicy
import pl.norririo.treespot.guideCommon.cumulativeMap.CumulativeMapPolicy
import pl.norririo.treespot.guideCommon.item.ItemId
import pl.norririo.treespot.guideCommon.item.putItemId
import pl.norririo.treespot.guideCommon.modifier.ItemModifier

class FavouritesFragment : Fragment(R.layout.fragment_favourites) {

    /**
     * Created lazily from the two closure objects, with this fragment and R.id.feature_favourites
     * passed to the first; prepareViewModel is the first place that reads it directly.
     */
    private val viewModel: FavouritesViewModel by createViewModelLazy(
        FavouritesViewModel::class,
        FavouritesFragmentSpecialInlinedNavGraphViewModelDefaultClosure(this, R.id.feature_favourites),
        FavouritesFragmentSpecialInlinedNavGraphViewModelDefaultClosure2(null, null)
    )

    /**
     * Resolved from the hosting activity; the navigation getter below reads appNavigation again on
     * each access rather than caching it.
     */
    private val appNavigationProvider by ParentActivityDelegate<AppNavigationProvider>()

    private val navigation: AppNavigation
        get() = appNavigationProvider.appNavigation

    /**
     * Tabs and lists are set up before prepareViewModel starts loading and observing, so any state
     * that gets rendered finds the tabs and list adapters ready for moveTab and submitList.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initializeTabs()
        initializeLists()
        prepareViewModel()
        setTutorialView()
        initializeClicks()
        prepareToolbar()
    }

    private fun prepareToolbar() {
        toolbar.setMenu(R.menu.menu_basic)
        toolbar.setTitle(getString(R.string.planner))
        toolbar.setOnNavigationClick { requireActivity().onBackPressed() }
        // Only activities that implement DrawerMenuView open a menu; for any other activity the
        // click does nothing, yet it is still reported as handled by returning true.
        toolbar.menu.findItem(R.id.menu_drawer).setOnMenuItemClickListener {
            (requireActivity() as? DrawerMenuView)?.openMenu()
            true
        }
    }

    private fun openMap() {
        val mapPadding = requireContext().dip(40)

        val animatePolicy = CumulativeMapAnimatePolicy.ToAll(dip(20), 15.0, false)
        // Only favourite places and trips go onto the map; favourite events are not loaded there.
        val policies = listOf(
            CumulativeMapLoadPolicy.Places(ItemModifier.Favourites),
            CumulativeMapLoadPolicy.Trip(ItemModifier.Favourites)
        )
        val cumulativePolicy = CumulativeMapPolicy(
            animatePolicy,
            policies
        )

        navigation.openMap(cumulativePolicy)
    }

    private fun initializeTabs() {

        // Tabs are added in the order of FavouritesSettings.types, so a tab's position is its
        // index in that list; both the listener below and moveTab depend on this.
        FavouritesSettings.types
            .map { it to tab_layout.newTab().setText(it.titleRes) }
            .forEach { tab_layout.addTab(it.second) }

        tab_layout.addOnSelectedListener {
            // A null tab falls back to index 0, the first type in the list.
            val selectedType = FavouritesSettings.types[it?.position ?: 0]
            startLoading(selectedType)
        }
    }

    private fun prepareViewModel() {
        // Loading is requested before observing, and observeSkipNull drops null states, so only
        // real states reach the renderer.
        viewModel.loadInitial()
        viewModel.stateData.observeSkipNull(viewLifecycleOwner, FavouritesFragmentPrepareViewModelClosure(this))
    }

    private fun initializeClicks() {
        // Tapping the tip stores the seen flag first, then calls setTutorialView, which reads that
        // flag and hides the tip.
        tip_view.onClick {
            ApplicationPreferences().wasTutorialSeen = true
            setTutorialView()
        }
        open_map.onClick {
            openMap()
        }
    }

    /**
     * Types other than these three start no load.
     */
    fun startLoading(favouriteType: FavouriteType) {
        when (favouriteType) {
            FavouriteType.PLACE -> viewModel.loadPlaces()
            FavouriteType.EVENT -> viewModel.loadEvents()
            FavouriteType.TRIP -> viewModel.loadTrips()
            else -> {
            }
        }
    }

    /**
     * All three lists follow one pattern: tapping a row opens that item's detail screen, and
     * swiping it left shows a toast and asks the view model to remove the item's id from
     * favourites.
     */
    private fun initializeLists() {
        favourites_place_list.apply {
            initialize(PlaceViewHolderManager(), layoutManager = LinearLayoutManager(requireContext()))
            onRowClickedListener { place -> startPlaceDetail(place.id) }
            touchCallback(direction = ItemTouchHelper.LEFT) {
                toast(getString(R.string.removed_from_favorites))
                viewModel.removeFromFavourites(it.item.id)
            }
        }

        favourites_trip_list.apply {
            initialize(TripViewHolderManager(), layoutManager = LinearLayoutManager(requireContext()))
            onRowClickedListener { trip -> startTripDetail(trip.id) }
            touchCallback(direction = ItemTouchHelper.LEFT) {
                toast(getString(R.string.removed_from_favorites))
                viewModel.removeFromFavourites(it.item.id)
            }
        }

        favourites_event_list.apply {
            initialize(EventViewHolderManager(), layoutManager = LinearLayoutManager(requireContext()))
            onRowClickedListener { event -> startEventDetail(event.id) }
            touchCallback(direction = ItemTouchHelper.LEFT) {
                toast(getString(R.string.removed_from_favorites))
                viewModel.removeFromFavourites(it.item.id)
            }
        }
    }

    /**
     * Flags are checked in a fixed order: empty beats success and success beats loading, so a
     * state with both showEmpty and showLoading set shows the empty view. A state with no flag set
     * leaves the screen as it is.
     */
    internal fun renderViewState(viewState: FavouritesListViewState) {
        when {
            viewState.showEmpty -> renderEmpty(viewState.type)
            viewState.showSuccess -> renderSuccess(viewState)
            viewState.showLoading -> renderLoading()
        }
    }

    /**
     * Loading hides the lists and the empty visuals but leaves the navigate and open_map buttons
     * as they were.
     */
    private fun renderLoading() {
        favourites_place_list.hideView()
        favourites_trip_list.hideView()
        favourites_event_list.hideView()
        fav_empty_message.hideView()
        fav_empty_image.hideView()
    }

    /**
     * Unlike loading, the empty state also hides both floating buttons, and its message text
     * depends on which type came back empty.
     */
    private fun renderEmpty(type: FavouriteType) {
        favourites_place_list.hideView()
        favourites_trip_list.hideView()
        favourites_event_list.hideView()
        navigate.hideView()
        open_map.hideView()
        fav_empty_message.text = type.getEmptyMessage(requireContext())
        fav_empty_message.showView()
        fav_empty_image.showView()
    }

    /**
     * All three lists receive their data on each success, including the hidden ones; each gets a
     * fresh mutable copy. The navigate click handler is replaced on each render so that it
     * captures the current state.
     */
    private fun renderSuccess(viewState: FavouritesListViewState) {
        moveTab(viewState.type)
        showList(viewState.type)
        open_map.showView()
        favourites_place_list.submitList(viewState.places.toMutableList())
        favourites_trip_list.submitList(viewState.trips.toMutableList())
        favourites_event_list.submitList(viewState.events.toMutableList())
        fav_empty_message.hideView()
        fav_empty_image.hideView()
        navigate.onClick(FavouritesFragmentRenderSuccessClosure(viewState, this))
    }

    /**
     * Only the place list shows the navigate button.
     */
    private fun showList(type: FavouriteType) {

        when (type) {
            FavouriteType.PLACE -> {
                favourites_place_list.showView()
                favourites_trip_list.hideView()
                favourites_event_list.hideView()
                navigate.showView()
            }
            FavouriteType.EVENT -> {
                favourites_place_list.hideView()
                favourites_trip_list.hideView()
                favourites_event_list.showView()
                navigate.hideView()
            }
            FavouriteType.TRIP -> {
                favourites_place_list.hideView()
                favourites_trip_list.showView()
                favourites_event_list.hideView()
                navigate.hideView()
            }
            else -> {
            }
        }
    }

    /**
     * These indices must follow the order of FavouritesSettings.types used when the tabs were
     * built. For example, if TRIP moved to position 1 in that list, this would select the wrong
     * tab. The when has no else branch, so it must cover every value of the type.
     */
    private fun moveTab(type: FavouriteType) {
        val titleIndex = when (type) {
            FavouriteType.PLACE -> 0
            FavouriteType.EVENT -> 1
            FavouriteType.TRIP -> 2
        }
        val tab = tab_layout.getTabAt(titleIndex)
        tab_layout.selectTab(tab)
    }

    /**
     * This only ever hides the tip; it never shows it, so the tip stays as the layout defines it
     * until the flag is set.
     */
    private fun setTutorialView() {
        if (ApplicationPreferences().wasTutorialSeen) tip_view.hideView()
    }

    /**
     * Each detail screen receives the item's ItemId packed into the argument Bundle by putItemId.
     */
    private fun startTripDetail(itemId: ItemId) {
        findNavController().navigate(
            R.id.action_favouritesFragment_to_tripDetailFeature,
            Bundle().putItemId(itemId)
        )
    }

    private fun startPlaceDetail(itemId: ItemId) {
        findNavController().navigate(
            R.id.action_favouritesFragment_to_placeDetailFeature,
            Bundle().putItemId(itemId)
        )
    }

    private fun startEventDetail(itemId: ItemId) {
        findNavController().navigate(
            R.id.action_favouritesFragment_to_eventDetailFeature,
            Bundle().putItemId(itemId)
        )
    }
}

/**
 * Each accessor calls requireView and findViewById on every use, so reading one before the view
 * exists or after it is destroyed throws IllegalStateException.
 */
private val androidx.fragment.app.Fragment.fav_empty_image: android.widget.ImageView get() = requireView().findViewById(R.id.fav_empty_image)
private val androidx.fragment.app.Fragment.fav_empty_message: android.widget.TextView get() = requireView().findViewById(R.id.fav_empty_message)
private val androidx.fragment.app.Fragment.favourites_event_list: pl.norririo.treespot.guideCommon.event.list.EventList get() = requireView().findViewById(R.id.favourites_event_list)
private val androidx.fragment.app.Fragment.favourites_place_list: pl.norririo.treespot.guideCommon.place.list.PlaceList get() = requireView().findViewById(R.id.favourites_place_list)
private val androidx.fragment.app.Fragment.favourites_trip_list: pl.norririo.treespot.guideCommon.trip.list.TripList get() = requireView().findViewById(R.id.favourites_trip_list)
private val androidx.fragment.app.Fragment.navigate: com.google.android.material.floatingactionbutton.FloatingActionButton get() = requireView().findViewById(R.id.navigate)
private val androidx.fragment.app.Fragment.open_map: com.google.android.material.floatingactionbutton.FloatingActionButton get() = requireView().findViewById(R.id.open_map)
private val androidx.fragment.app.Fragment.tab_layout: com.google.android.material.tabs.TabLayout get() = requireView().findViewById(R.id.tab_layout)
private val androidx.fragment.app.Fragment.toolbar: pl.norririo.treespot.appGuideUi.toolbar.CollapsingListToolbar get() = requireView().findViewById(R.id.toolbar)
private val androidx.fragment.app.Fragment.tip_view: androidx.constraintlayout.widget.ConstraintLayout get() = requireView().findViewById(R.id.tip_view)
