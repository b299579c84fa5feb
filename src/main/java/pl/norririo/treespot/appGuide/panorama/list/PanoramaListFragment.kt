/*
 * Shows one list that merges place panoramas and trip panoramas, each loaded by its own view
 * model. onViewCreated sets up the recycler view, row-click navigation to the detail graph and the
 * toolbar. onViewStateRestored then observes both view models and asks each to load. Each
 * renderViewState overload maps its items to Panorama, joins them with the list last cached from
 * the other source, and stores its own result. That way an update from one source keeps the other
 * source's rows.
 */
package pl.norririo.treespot.appGuide.panorama.list

import android.os.Bundle
import android.view.View
import androidx.fragment.app.Fragment
import androidx.fragment.app.createViewModelLazy
import androidx.navigation.fragment.findNavController
import androidx.recyclerview.widget.LinearLayoutManager
import pl.norririo.framework.core.base.DrawerMenuView
import pl.norririo.library.android_utils_library.ParentActivityDelegate
import pl.norririo.library.lists.recyclerView.ScrollToTopAfterSubmitDataObserver
import pl.norririo.library.mvvm.architecture.liveData.state.observeStateSkipNull
import pl.norririo.library.photo_utils_library.Photo
import pl.norririo.library.view_utils_library.hideView
import pl.norririo.library.view_utils_library.showView
import pl.norririo.treespot.appGuide.R
import pl.norririo.treespot.appGuide.panorama.Panorama
import pl.norririo.treespot.appGuide.panorama.putPanoramaName
import pl.norririo.treespot.appGuide.place.list.view.PlaceListViewModel
import pl.norririo.treespot.appGuide.place.list.viewData.PlaceListViewState
import pl.norririo.treespot.appGuide.trip.list.view.TripListViewModel
import pl.norririo.treespot.appGuide.trip.list.viewData.TripListViewState
import pl.norririo.treespot.appGuideUi.toolbar.CollapsingListToolbar
import pl.norririo.treespot.application_core.app.AppNavigation
import pl.norririo.treespot.application_core.app.AppNavigationProvider
import pl.norririo.treespot.coretreespotbridge.category.CategoryType
import pl.norririo.treespot.coretreespotbridge.extensions.KoinViewModelFactory
import pl.norririo.treespot.coretreespotbridge.extensions.putCategoryType
import pl.norririo.treespot.coretreespotbridge.multimedia.ImageSize
import pl.norririo.treespot.guideCommon.item.putItemId
import pl.norririo.treespot.treespotCommon.location.LocationCacheLoader

class PanoramaListFragment : Fragment(R.layout.fragment_panorama_list) {

    private val appNavigationProvider: AppNavigationProvider by ParentActivityDelegate()
    private val navigation: AppNavigation get() = appNavigationProvider.appNavigation

    // Both view models are scoped to the panoramas navigation graph
    private val placeListViewModel: PlaceListViewModel by createViewModelLazy(
        PlaceListViewModel::class,
        { findNavController().getViewModelStoreOwner(R.id.feature_panoramas).viewModelStore },
        { KoinViewModelFactory(null, null) }
    )

    private val tripListViewModel: TripListViewModel by createViewModelLazy(
        TripListViewModel::class,
        { findNavController().getViewModelStoreOwner(R.id.feature_panoramas).viewModelStore },
        { KoinViewModelFactory(null, null) }
    )

    /**
     * These are the last mapped rows from each source and stay empty until that source first
     * emits. Each render overload reads the other source's list, so the combined list is always
     * rebuilt from both.
     */
    private var placesList: List<Panorama> = emptyList()
    private var tripsList: List<Panorama> = emptyList()

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        panorama_list_recycler_view.initialize(PanoramaViewHolderManager(), LinearLayoutManager(requireContext()))
        panorama_list_recycler_view.onRowClickedListener { panorama ->
            val args = Bundle().putItemId(panorama.id).apply {
                panorama.categoryType?.let { putCategoryType(it) }
                putPanoramaName(panorama.name)
            }
            findNavController().navigate(R.id.action_panoramaListFragment_to_feature_panorama_detail, args)
        }
        // The ?. call skips registering the observer if the list has no adapter.
        panorama_list_recycler_view.adapter?.registerAdapterDataObserver(ScrollToTopAfterSubmitDataObserver(panorama_list_recycler_view))

        prepareToolbar()
    }

    override fun onViewStateRestored(savedInstanceState: Bundle?) {
        super.onViewStateRestored(savedInstanceState)

        // onViewStateRestored runs each time the view is recreated. The observers therefore attach
        // to the new viewLifecycleOwner and loading is requested again.
        LocationCacheLoader.loadIfNotCached()
        placeListViewModel.stateData.observeStateSkipNull(viewLifecycleOwner, ::renderViewState)
        placeListViewModel.loadPanoramas()
        tripListViewModel.stateData.observeStateSkipNull(viewLifecycleOwner, ::renderViewState)
        tripListViewModel.loadPanoramas()
    }

    private fun renderViewState(viewState: PlaceListViewState) {
        val placePanoramas = viewState.places.map { place ->
            Panorama(
                id = place.id,
                position = place.position,
                name = place.name,
                categoryId = place.categoryId,
                photo = place.getPhoto(ImageSize.SMALL, Photo.Resource(R.drawable.no_photo)),
                cityName = place.cityName,
                address = place.address,
                categoryType = CategoryType.PLACE
            )
        }
        // Places always come before trips. For example, 3 places and 2 cached trips give 5 rows
        // with the places first. If trips have not arrived yet, tripsList is empty and only the
        // places are shown.
        val panoramas = placePanoramas + tripsList
        // A new mutable copy is passed on every render, so the adapter never holds the list that
        // is concatenated here.
        panorama_list_recycler_view.submitList(panoramas.toMutableList())

        placesList = placePanoramas
        // Emptiness is judged on the combined list. The label therefore stays hidden while either
        // source has rows.
        if (panoramas.isEmpty()) {
            empty_list.showView()
        } else {
            empty_list.hideView()
        }
    }

    private fun renderViewState(viewState: TripListViewState) {
        val tripPanoramas =  viewState.trips.map { trip ->
            Panorama(
                id = trip.id,
                position = trip.position,
                name = trip.name,
                categoryId = trip.categoryId,
                photo = trip.getPhoto(ImageSize.SMALL, Photo.Resource(R.drawable.no_photo)),
                distance = trip.distance,
                duration = trip.duration,
                categoryType = CategoryType.TRIP
            )
        }
        // This mirrors the place overload. The trips are appended after the cached places so the
        // order stays the same whichever source updates last.
        val panoramas = placesList + tripPanoramas
        panorama_list_recycler_view.submitList(panoramas.toMutableList())

        tripsList = tripPanoramas
        if (panoramas.isEmpty()) {
            empty_list.showView()
        } else {
            empty_list.hideView()
        }
    }

    private fun prepareToolbar() {
        toolbar.setMenu(R.menu.menu_search)
        toolbar.setTitle(getString(R.string.panoramas))
        toolbar.setOnNavigationClick { requireActivity().onBackPressed() }
        // Because of the as? cast, the drawer item does nothing when the activity is not a
        // DrawerMenuView. Returning true marks the click as handled.
        toolbar.menu.findItem(R.id.menu_drawer).setOnMenuItemClickListener {
            (requireActivity() as? DrawerMenuView)?.openMenu()
            true
        }
    }
}

/**
 * These lookups run findViewById on each access and are not cached. requireView throws if they are
 * used before the view exists or after it is destroyed.
 */
private val androidx.fragment.app.Fragment.empty_list: android.widget.TextView get() = requireView().findViewById(R.id.empty_list)
private val androidx.fragment.app.Fragment.panorama_list_recycler_view: pl.norririo.treespot.appGuide.panorama.list.PanoramaList get() = requireView().findViewById(R.id.panorama_list_recycler_view)
private val androidx.fragment.app.Fragment.toolbar: pl.norririo.treespot.appGuideUi.toolbar.CollapsingListToolbar get() = requireView().findViewById(R.id.toolbar)
