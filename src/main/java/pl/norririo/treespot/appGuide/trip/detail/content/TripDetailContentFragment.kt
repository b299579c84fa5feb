/*
 * Renders a trip's detail content: name, category image, distance, favourites toggle, HTML
 * description, panorama button, photo pager, related places and navigation buttons. State and
 * one-off effects come from a view model kept in the navigation graph's store, so it outlives this
 * fragment's view. Taps are forwarded to the TripDetailPort taken from the parent fragment.
 * lastState remembers the previous render so that renderDescription can skip reloading an
 * unchanged description.
 */
package pl.norririo.treespot.appGuide.trip.detail.content

import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.fragment.app.createViewModelLazy
import androidx.navigation.fragment.findNavController
import androidx.recyclerview.widget.LinearLayoutManager
import com.github.rubensousa.gravitysnaphelper.GravitySnapHelper
import pl.norririo.library.android_utils_library.ParentFragmentDelegate
import pl.norririo.library.mvvm.architecture.liveData.observeEvent
import pl.norririo.library.mvvm.architecture.liveData.observeSkipNull
import pl.norririo.library.photopager.PagerBuilder
import pl.norririo.library.view_utils_library.hideView
import pl.norririo.library.view_utils_library.onClick
import pl.norririo.library.view_utils_library.showView
import pl.norririo.treespot.appGuide.R
import pl.norririo.treespot.appGuide.base.ProjectSettings
import pl.norririo.treespot.appGuide.favourites.widget.FavouritesStateListener
import pl.norririo.treespot.appGuide.favourites.widget.FavouritesWidget
import pl.norririo.treespot.appGuide.place.recommended.recyclerView.ThumbnailPlaceViewHolderManager
import pl.norririo.treespot.appGuide.trip.detail.content.viewData.TripContentViewEffect
import pl.norririo.treespot.appGuide.trip.detail.content.viewData.TripContentViewState
import pl.norririo.treespot.appGuideUi.favourites.FavouritesSnackbar
import pl.norririo.treespot.appGuideUi.favourites.FavouritesView
import pl.norririo.treespot.appGuideUi.info.TripDetailInfo
import pl.norririo.treespot.coretreespotbridge.extensions.KoinViewModelFactory
import pl.norririo.treespot.coretreespotbridge.multimedia.ImageSize
import pl.norririo.treespot.guideCommon.item.ItemId
import pl.norririo.treespot.guideCommon.multimedia.ItemMultimedia
import pl.norririo.treespot.guideCommon.multimedia.ItemMultimedia.ScaledPhoto
import pl.norririo.treespot.guideCommon.multimedia.filterNoRole
import pl.norririo.treespot.guideCommon.place.Place
import pl.norririo.treespot.guideCommon.place.list.PlaceList
import pl.norririo.treespot.guideCommon.trip.Trip
import pl.norririo.treespot.treespotCommon.baseItem.HtmlDescription

internal class TripDetailContentFragment : Fragment(R.layout.fragment_trip_content) {

    /**
     * The store comes from the back-stack entry of the feature_trip_detail graph, so every
     * destination in that graph shares one instance; the first access needs that graph to be on
     * the back stack.
     */
    private val contentViewModel: TripContentViewModel by createViewModelLazy(TripContentViewModel::class, storeProducer = {
        findNavController().getViewModelStoreOwner(R.id.feature_trip_detail).viewModelStore
    }, factoryProducer = { KoinViewModelFactory(null, null) })

    /**
     * Place, panorama and navigation taps all go through this port.
     */
    private val contentPort: TripDetailPort by ParentFragmentDelegate()

    /**
     * Holds the state rendered most recently; it is compared only in renderDescription.
     */
    private var lastState: TripContentViewState? = null

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initializeRelatedPlacesList()
        // The view model survives view recreation and hands the same state to the new view, whose
        // description view is empty; without this reset, renderDescription would skip filling it.
        lastState = null

        // The observer is bound to the view lifecycle, so rendering stops once the view is
        // destroyed.
        contentViewModel.stateData.observeSkipNull(viewLifecycleOwner, ::renderViewState)
        contentViewModel.contentViewEffectData.observeEvent(viewLifecycleOwner) {
            when (it) {
                // Scrolls the fragment's root view back to its top-left origin.
                TripContentViewEffect.ScrollUp -> view.scrollTo(0, 0)
            }
        }
    }

    private fun initializeRelatedPlacesList() {
        // Sets up a horizontal list that snaps items to its start edge; this must run before any
        // submitList call on the same view.
        requireView().findViewById<PlaceList>(R.id.trip_places_label_recycler_view).initialize(
            ThumbnailPlaceViewHolderManager(),
            LinearLayoutManager(requireContext(), LinearLayoutManager.HORIZONTAL, false),
            GravitySnapHelper(Gravity.START)
        )
        // The tapped row's place id opens that place's detail.
        requireView().findViewById<PlaceList>(R.id.trip_places_label_recycler_view).onRowClickedListener {
            contentPort.startPlaceDetail(it.id)
        }
    }

    private fun renderViewState(tripContentViewState: TripContentViewState) {
        renderTrip(tripContentViewState.trip)
        renderDescription(tripContentViewState.description, requireView().findViewById(R.id.item_description_web_view))
        renderMultimedia(tripContentViewState.trip, tripContentViewState.multimedia)
        renderPlaces(tripContentViewState.places)

        // Trips whose raw id appears in TRIPS_WITHOUT_NAVIGATION get no in-app navigation button;
        // for other trips the click listener is set again on every render.
        if (ProjectSettings.TRIPS_WITHOUT_NAVIGATION.contains(tripContentViewState.trip?.id?.rawValue)) {
            requireView().findViewById<TextView>(R.id.trip_detail_navigate).hideView()
        } else {
            requireView().findViewById<TextView>(R.id.trip_detail_navigate).onClick {
                contentPort.navigateOnTrip()
            }
        }

        // Navigation through Google is wired on every render, whatever the trip id.
        requireView().findViewById<TextView>(R.id.trip_detail_navigate_by_google).onClick {
            contentPort.navigateByGoogle()
        }

        // Saved last, so that during this render renderDescription compares against the previous
        // state.
        lastState = tripContentViewState
    }

    private fun renderPlaces(places: List<Place>) {
        // Only the label is hidden; the empty list is still submitted below, which clears rows
        // left from a previous render.
        if (places.isEmpty()) {
            requireView().findViewById<TextView>(R.id.trip_places_label).hideView()
        } else {
            requireView().findViewById<TextView>(R.id.trip_places_label).showView()
        }
        requireView().findViewById<PlaceList>(R.id.trip_places_label_recycler_view).submitList(
            places.toMutableList()
        )
    }

    private fun renderMultimedia(trip: Trip?, multimedia: List<ItemMultimedia>) {
        // Nothing multimedia-related is rendered until the trip has loaded, even when multimedia
        // is present.
        trip ?: return

        val panorama = multimedia.mapNotNull { multimedia ->
            if (multimedia is ScaledPhoto.Panorama) multimedia else null
        }
        // The panorama button is shown when at least one panorama item exists. For example,
        // [Panorama, Image, Image] shows it.
        if (panorama.firstOrNull() is ScaledPhoto.Panorama) {
            requireView().findViewById<View>(R.id.see_panorama).showView()
            requireView().findViewById<View>(R.id.see_panorama).onClick {
                contentPort.startPanoramaDetail()
            }
        }

        // Keeps only items without a role that are plain images, each converted at MEDIUM size;
        // for the list above, the pager gets two photos.
        val photos = multimedia.filterNoRole()
            .mapNotNull { multimedia -> if (multimedia is ScaledPhoto.Image) multimedia else null }
            .map { photo -> photo.getWithDescription(ImageSize.MEDIUM) }
        // A new pager is built on every call, with scrolling enabled and the 5_000 argument passed
        // to setScrollable.
        val pager = PagerBuilder()
            .setScrollable(true, 5_000)
            .build()

        if (photos.isNotEmpty()) {
            requireView().findViewById<TextView>(R.id.trip_pictures_label).showView()
            requireView().findViewById<FrameLayout>(R.id.trip_photo_pager_container).showView()
            pager.load(photos.map { photo -> photo.photo })
            // replace swaps out any pager from an earlier render, so re-renders never stack pagers
            // in the container.
            childFragmentManager.beginTransaction()
                .replace(R.id.trip_photo_pager_container, pager)
                .commit()
        } else if (photos.isEmpty()) {
            // With no photos, both the label and the pager container are hidden.
            requireView().findViewById<TextView>(R.id.trip_pictures_label).hideView()
            requireView().findViewById<FrameLayout>(R.id.trip_photo_pager_container).hideView()
        }
    }

    private fun renderTrip(trip: Trip?) {
        // A state without a trip leaves the header views untouched.
        trip ?: return

        requireView().findViewById<TextView>(R.id.trip_detail_name).text = trip.name
        trip.getCategoryPhoto(ImageSize.MEDIUM).load(requireContext())
            .loadInto(requireView().findViewById(R.id.trip_detail_category_image))
        requireView().findViewById<TripDetailInfo>(R.id.trip_detail_info).bind(trip.distance)

        // An added item shows a snackbar whose action leads to the favourites screen; a removed
        // item shows a plain snackbar.
        val favouriteSnackbarObserver = object : FavouritesStateListener {
            override fun onAdded(itemId: ItemId) {
                FavouritesSnackbar(requireContext(), view).showAdded {
                    findNavController().navigate(R.id.action_navTripDetailFragment_to_favourites)
                }
            }

            override fun onRemoved(itemId: ItemId) {
                FavouritesSnackbar(requireContext(), view).showRemoved()
            }
        }
        // A new widget is created on each render for this trip's id, using the shared widget model
        // from the view model, and it listens for as long as the view lifecycle lasts.
        FavouritesWidget(
            requireView().findViewById<FavouritesView>(R.id.trip_favourites_view),
            contentViewModel.tripFavouritesWidgetModel,
            trip.id,
            favouriteSnackbarObserver
        ).startListening(viewLifecycleOwner)
    }

    private fun renderDescription(
        description: HtmlDescription?,
        textView: TextView
    ) {
        // A null description leaves whatever text the view already shows.
        description ?: return
        // Skip reloading when the description is unchanged since the last render
        if (lastState?.description == description) return
        // The HTML description is rendered into the given text view.
        description.loadToTextView(textView)
    }
}
