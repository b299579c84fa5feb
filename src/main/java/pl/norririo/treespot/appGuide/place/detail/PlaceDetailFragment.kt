/*
 * Shows one place's details: it reads an ItemId from the arguments, asks PlaceDetailViewModel to
 * load it, and redraws the screen from each state the view model publishes. renderViewState sends
 * a success state to renderSuccess, which fills the header, distance, related trips, info buttons
 * and, when the state asks for it, the photos, video, audio and panorama. One-off effects go
 * through resolveEffect to AppNavigation. The view-lookup getters at the end call findViewById on
 * every access, so they work only while the fragment has a view.
 */
package pl.norririo.treespot.appGuide.place.detail

import android.content.Intent
import android.content.res.ColorStateList
import android.net.Uri
import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.widget.ImageView

import androidx.fragment.app.Fragment
import androidx.fragment.app.createViewModelLazy
import androidx.navigation.fragment.findNavController
import androidx.recyclerview.widget.LinearLayoutManager

import com.github.rubensousa.gravitysnaphelper.GravitySnapHelper

import io.reactivex.disposables.CompositeDisposable


import pl.norririo.framework.core.base.DrawerMenuView
import pl.norririo.framework.core.extensions.startGoogleMapNavigation
import pl.norririo.framework.guide.extensions.shareItem
import pl.norririo.library.android_utils_library.ParentActivityDelegate
import pl.norririo.library.audio_utils_library.viewModel.PlayerViewModel
import pl.norririo.library.info_pager_library.InfoItem
import pl.norririo.library.latLngAlt.LatLngAlt
import pl.norririo.library.mvvm.architecture.liveData.observeEvent
import pl.norririo.library.mvvm.architecture.liveData.observeSkipNull
import pl.norririo.library.photo_utils_library.Photo
import pl.norririo.library.photopager.PagerBuilder
import pl.norririo.library.view_utils_library.hideView
import pl.norririo.library.view_utils_library.loadColor
import pl.norririo.library.view_utils_library.onClick
import pl.norririo.library.view_utils_library.setTextColor
import pl.norririo.library.view_utils_library.showView
import pl.norririo.treespot.appGuide.R
import pl.norririo.treespot.appGuide.favourites.widget.FavouritesStateListener
import pl.norririo.treespot.appGuide.favourites.widget.FavouritesWidget
import pl.norririo.treespot.appGuide.place.detail.viewData.PlaceDetailViewEffect
import pl.norririo.treespot.appGuide.place.detail.viewData.PlaceDetailViewState
import pl.norririo.treespot.appGuide.trip.recommended.recyclerView.ThumbnailTripViewHolderManager
import pl.norririo.treespot.appGuideUi.favourites.FavouritesSnackbar
import pl.norririo.treespot.appGuideUi.info.ItemDetailInfo
import pl.norririo.treespot.application_core.ApplicationPreferences
import pl.norririo.treespot.application_core.app.AppNavigation
import pl.norririo.treespot.application_core.app.AppNavigationProvider
import pl.norririo.treespot.commonAudio.AudioFileLoader
import pl.norririo.treespot.coretreespotbridge.category.CategoryType
import pl.norririo.treespot.coretreespotbridge.multimedia.ImageSize
import pl.norririo.treespot.coretreespotbridge.multimedia.UrlProvider
import pl.norririo.treespot.guideCommon.cumulativeMap.CumulativeMapPolicy
import pl.norririo.treespot.guideCommon.item.ItemId
import pl.norririo.treespot.guideCommon.item.getItemId
import pl.norririo.treespot.guideCommon.item.putItemId
import pl.norririo.treespot.guideCommon.multimedia.ItemMultimedia
import pl.norririo.treespot.guideCommon.multimedia.filterNoRole
import pl.norririo.treespot.guideCommon.place.PlaceDetail
import pl.norririo.treespot.treespotCommon.gallery.GalleryScreen
import pl.norririo.treespot.treespotCommon.gallery.PhotoWithDescription

/**
 * The class is open, and viewModel and renderYouTube are open too, so a subclass can swap the view
 * model or change how the video entry is drawn.
 */
open class PlaceDetailFragment: Fragment(R.layout.fragment_place_detail) {

    private val compositeDisposable = CompositeDisposable()
    /**
     * Set in onViewCreated before any listener or observer that reads it is registered; reading it
     * earlier throws UninitializedPropertyAccessException.
     */
    private lateinit var itemId: ItemId
    private val appNavigationProvider: AppNavigationProvider by ParentActivityDelegate()
    /**
     * Read through the provider on every access rather than cached.
     */
    private val navigation: AppNavigation get() = appNavigationProvider.appNavigation
    /**
     * Created on first access through createViewModelLazy; playerViewModel below passes the same
     * R.id.feature_place_detail to its owner closure.
     */
    protected open val viewModel: PlaceDetailViewModel by createViewModelLazy(
        PlaceDetailViewModel::class,
        PlaceDetailFragmentSpecialInlinedNavGraphViewModelDefaultClosure(this, R.id.feature_place_detail),
        PlaceDetailFragmentSpecialInlinedNavGraphViewModelDefaultClosure2(null, null)
    )
    private val playerViewModel: PlayerViewModel by createViewModelLazy(
        PlayerViewModel::class,
        PlaceDetailFragmentSpecialInlinedNavGraphViewModelDefaultClosure3(this, R.id.feature_place_detail),
        PlaceDetailFragmentSpecialInlinedNavGraphViewModelDefaultClosure4(null, null)
    )
    /**
     * Built lazily because requireContext needs an attached fragment; the first access is in
     * setupPlaceDetailInfo during onViewCreated.
     */
    private val detailInfo: ItemDetailInfo by lazy {
        ItemDetailInfo(requireContext())
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The click callbacks must be set before prepareInfoPagerItems invokes them; the map
        // callback reads itemId only when clicked, so assigning itemId on the next line is early
        // enough.
        setupPlaceDetailInfo()
        // The double bang throws when the fragment has no arguments or they hold no item id.
        itemId = arguments?.getItemId()!!
        setupViewModel(itemId)
        prepareFavourites(itemId)
        prepareToolbar()
        initializeRelatedPlacesList()
    }

    private fun initializeRelatedPlacesList() {
        connected_trips_list.initialize(
            ThumbnailTripViewHolderManager(),
            LinearLayoutManager(requireContext(), LinearLayoutManager.HORIZONTAL, false),
            GravitySnapHelper(Gravity.START)
        )
        // Although the lambda parameter is named place, its id is used as a trip id for the trip
        // detail destination.
        connected_trips_list.onRowClickedListener { place ->
            val bundle = Bundle().putItemId(place.id)
            findNavController().navigate(
                R.id.action_placeDetailFragment_to_trip_detail_feature,
                bundle
            )
        }
    }

    private fun prepareToolbar() {
        // The safe cast makes the drawer icon do nothing when the host activity is not a
        // DrawerMenuView.
        toolbar.findViewById<ImageView>(R.id.toolbar_drawer_icon).onClick {
            (requireActivity() as? DrawerMenuView)?.openMenu()
        }
        toolbar.findViewById<ImageView>(R.id.toolbar_navigation_icon).onClick {
            requireActivity().onBackPressed()
        }
    }

    private fun setupViewModel(itemId: ItemId) {
        // The load is requested each time the view is created, before the observers are attached
        // to viewLifecycleOwner.
        viewModel.loadPlace(itemId)
        viewModel.stateData.observeSkipNull(viewLifecycleOwner, PlaceDetailFragmentSetupViewModelClosure(this))
        viewModel.effectData.observeEvent(viewLifecycleOwner, PlaceDetailFragmentSetupViewModelClosure2(this))
    }

    /**
     * Internal instead of private, so code outside the class in this module can call it; the when
     * has a single branch for the only effect handled here.
     */
    internal fun resolveEffect(effect: PlaceDetailViewEffect) {
        when(effect) {
            is PlaceDetailViewEffect.OpenCumulativeMap -> openCumulativeMap(effect.policy)
        }
    }

    private fun openCumulativeMap(policy: CumulativeMapPolicy) {
        navigation.openMap(policy)
    }

    private fun setupPlaceDetailInfo() {
        // The handlers stored on detailInfo are the ones prepareInfoPagerItems later invokes
        // through onMapInfoClick and the other properties.
        detailInfo.onNavigateInfoClick = PlaceDetailFragmentSetupPlaceDetailInfoClosure1x3(this)
        detailInfo.onMapInfoClick = {
            viewModel.navigateToCumulativeMap(itemId)
        }
        detailInfo.onPhoneInfoClick = { phoneNumbers ->
            phoneNumbers.openDialer(requireContext(), childFragmentManager)
        }
        detailInfo.onWwwInfoClick = { www ->
            www.openInBrowser(requireContext())
        }
        detailInfo.onEmailInfoClick = { email ->
            email.writeTo(requireContext())
        }
    }

    /**
     * Takes both start and end positions, whereas the navigate button in renderSuccess uses the
     * overload with one position.
     */
    internal fun navigateByGoogleMaps(startPosition: LatLngAlt, endPosition: LatLngAlt) {
        requireContext().startGoogleMapNavigation(
            startPosition,
            endPosition
        )
    }

    private fun prepareFavourites(itemId: ItemId) {
        // The anonymous listener reaches the fragment as this@PlaceDetailFragment, because a bare
        // this inside it means the listener.
        val favouritesStateListener = object: FavouritesStateListener {
            override fun onAdded(itemId: ItemId) {
                FavouritesSnackbar(
                    requireContext(),
                    view
                ).showAdded {
                    // The action given to showAdded runs only when the snackbar calls it back.
                    PlaceDetailFragmentPrepareFavouritesListenerOnAddedClosure1x1(this@PlaceDetailFragment).invoke()
                }
            }

            override fun onRemoved(itemId: ItemId) {
                FavouritesSnackbar(
                    requireContext(),
                    view
                ).showRemoved()
            }
        }
        // The widget gets the view model's favouritesWidgetModel and the current itemId, and it
        // listens on viewLifecycleOwner so that it follows the view's lifetime, not the
        // fragment's.
        val favouritesWidget = FavouritesWidget(
            place_favourites_button,
            viewModel.favouritesWidgetModel,
            itemId,
            favouritesStateListener
        )
        favouritesWidget.startListening(viewLifecycleOwner)
    }

    internal fun renderViewState(state: PlaceDetailViewState) {
        // Both the flag and a non-null placeDetail are required; for example, showSuccess true
        // with a null placeDetail falls through to the showError and showLoading checks.
        if (state.showSuccess && state.placeDetail != null) {
            renderSuccess(state, state.placeDetail)
        } else if (state.showError) {

        } else if (state.showLoading) {

        }
    }

    private fun renderSuccess(
        state: PlaceDetailViewState,
        placeDetail: PlaceDetail
    ) {
        item_detail_name.text = placeDetail.place.name
        // isNotEmpty treats an address of only spaces as present, so it is still shown.
        if (placeDetail.place.address.isNotEmpty())
            item_detail_address.text = placeDetail.place.address
        else
            item_detail_address.hideView()

        placeDetail.description.loadToTextView(place_description)

        placeDetail.place.getCategoryPhoto(ImageSize.MEDIUM)
            .load(requireContext())
            .addPlaceholder(R.drawable.no_photo)
            .loadInto(item_detail_category_image)

        // The trips section is hidden when there are no related trips or when any related trip has
        // one of the two audio-guide ids from ApplicationPreferences.
        if (placeDetail.relatedTrips.isEmpty() || isAudioGuideCentreId(placeDetail) ||
            isAudioGuideReserveId(placeDetail))
            connected_trips_list_layout.hideView()
        // The list is still submitted, even when the section is hidden, as a new mutable copy.
        connected_trips_list.submitList(placeDetail.relatedTrips.toMutableList())

        // Gated by the state flag, so states without it leave the photo pager, video, audio and
        // panorama as they were.
        if (state.reloadMultimedia) {
            renderMultimedia(placeDetail.multimedia)
        }
        prepareInfoPagerItems(placeDetail)

        // With a distance the row is shown with a white arrow and text; the tint is skipped if
        // context is null, since loadColor is then never called.
        val distance = state.distanceFromUser
        if (distance != null) {
            item_distance_text.text = distance.toStringKmMetres()
            context?.loadColor(R.color.white)?.let { color ->
                item_distance_arrow.imageTintList = ColorStateList.valueOf(color)
                item_distance_text.setTextColor(color)
            }
            item_location_info.showView()
        } else {
            item_location_info.hideView()
        }
        // The share is built from the raw id, name and city name of the place.
        place_share.onClick {context?.shareItem(placeDetail.place.id.rawValue, placeDetail.place.name, placeDetail.place.cityName)  }
        navigate.onClick { context?.startGoogleMapNavigation(placeDetail.place.position) }
    }

    /**
     * True when any related trip's id equals the reserve audio-guide id; the check below does the
     * same for the centre id.
     */
    private fun isAudioGuideReserveId(placeDetail: PlaceDetail) =
        placeDetail.relatedTrips.any { it.id == ItemId(ApplicationPreferences.AUDIOGUIDE_TRIP_RESERVE_ID) }

    private fun isAudioGuideCentreId(placeDetail: PlaceDetail) =
        placeDetail.relatedTrips.any { it.id == ItemId(ApplicationPreferences.AUDIOGUIDE_TRIP_CENTRE_ID) }

    private fun renderMultimedia(multimedia: List<ItemMultimedia>) {
        // Images and the video are filtered with filterNoRole, while sounds and the panorama are
        // taken without that filter.
        multimedia
            .filterNoRole()
            .filterIsInstance<ItemMultimedia.ScaledPhoto.Image>()
            .map { it.getWithDescription(ImageSize.MEDIUM) }
            .let { renderImages(it) }
        // Only the first video is used; a null is still passed on, and renderYouTube then changes
        // nothing.
        multimedia
            .filterNoRole()
            .filterIsInstance<ItemMultimedia.ScaledPhoto.Youtube>()
            .firstOrNull()
            .let { renderYouTube(it) }
        // Sounds with an empty title are dropped before renderSounds sees them.
        multimedia
            .filterIsInstance<ItemMultimedia.Sound>()
            .filter { it.title.isNotEmpty() }
            .let { renderSounds(it)}
        // The panorama button is only ever shown here, and its click opens the panorama for this
        // fragment's itemId.
        multimedia
            .filterIsInstance<ItemMultimedia.ScaledPhoto.Panorama>()
            .firstOrNull()
            ?.let {
            see_panorama.showView()
            see_panorama.onClick {
                navigation.openPanoramaDetail(itemId, CategoryType.PLACE)
            }
        }
    }

    /**
     * Only the first remaining sound is loaded.
     */
    private fun renderSounds(sounds: List<ItemMultimedia.Sound>) {
       if (sounds.isNotEmpty()) {
           audio_layout.showView()
           val audioInfo = AudioFileLoader.loadAudio(sounds.first().url)
           // The flag lives in the view model, so it survives re-creation of the view; the first
           // time, the player is loaded and the flag is set, and later the controller already held
           // by playerViewModel is reused.
           if (!viewModel.wasAudioInitialized) {
               val audioController = playerViewModel.load(audioInfo)
               audio_layout.initialize(viewLifecycleOwner, audioController)
               viewModel.wasAudioInitialized = true
           }
           else
               playerViewModel.audioController?.let {
                   audio_layout.initialize(viewLifecycleOwner, it)
               }
       }
        else
           audio_layout.hideView()
    }

    protected open fun renderYouTube(multimedia: ItemMultimedia.ScaledPhoto.Youtube?) {
        youtube_label ?: return
        item_youtube_thumb ?: return
        if (multimedia != null) {
            youtube_label.showView()
            item_youtube_thumb.showView()
            // The thumbnail URL comes from the video's multimedia id, and a tap opens fullUrl
            // through an ACTION_VIEW intent.
            val url = UrlProvider.getMultimediaUrl(multimedia.id.rawValue)
            val photo = Photo.Url(url)
            photo.load(item_youtube_thumb).loadInto(item_youtube_thumb)
            val fullUrl = multimedia.fullUrl
            item_youtube_thumb.onClick { startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(fullUrl))) }
        }
    }

    /**
     * Each info button is looked up as nullable, so a layout without it is skipped; a button with
     * no usable value is disabled instead of getting a click handler.
     */
    fun prepareInfoPagerItems(placeDetail: PlaceDetail) : List<InfoItem> {
        info_map?.onClick {_ ->
            detailInfo.onMapInfoClick?.invoke()
        }

        info_phone?.let {
            // isEmpty is used as a property of the numbers object, while email validity is checked
            // with a call.
            if (placeDetail.numbers.isEmpty) {
                it.setButtonDisabled()
            } else {
                it.onClick {
                    detailInfo.onPhoneInfoClick?.invoke(placeDetail.numbers)
                }
            }
        }
        info_www?.let {
            if (!placeDetail.www.isValid) {
                it.setButtonDisabled()
            } else {
                it.onClick {
                    detailInfo.onWwwInfoClick?.invoke(placeDetail.www)
                }
            }
        }

        info_email?.let {
            if (!placeDetail.email.isValid()) {
                it.setButtonDisabled()
            } else {
                it.onClick {
                    detailInfo.onEmailInfoClick?.invoke(placeDetail.email)
                }
            }
        }
        // The returned list is always empty.
        return emptyList()
    }

    private fun renderImages(images: List<PhotoWithDescription>) {
        // The pager gets only the photos, while the gallery opened on click gets the full list
        // with descriptions.
        val photos = images.map { it.photo }
        val pager = PagerBuilder()
            .setPlaceholder(R.drawable.no_photo)
            .setScrollable(true, 5000L)
            .build()
            .apply { load(photos) }

        // replace puts the new pager in place of any earlier one in the container, so rendering
        // again leaves a single pager.
        childFragmentManager
            .beginTransaction()
            .replace(R.id.place_photo_pager_container, pager)
            .commit()

        // The click handler is set after commit; commit only schedules the transaction, and the
        // handler is stored on the pager instance whenever the transaction runs.
        pager.onItemClick = {
            startGallery(images)
        }
    }

    private fun startGallery(images: List<PhotoWithDescription>) {
        GalleryScreen(images).show(requireContext())
    }

    /**
     * Clears the disposables when the fragment itself is destroyed, not when its view is.
     */
    override fun onDestroy() {
        super.onDestroy()
        compositeDisposable.clear()
    }
}

/**
 * Each getter runs findViewById on every read; requireView throws IllegalStateException when the
 * fragment has no view.
 */
private val androidx.fragment.app.Fragment.audio_layout: pl.norririo.treespot.commonAudio.AudioLayout get() = requireView().findViewById(R.id.audio_layout)
private val androidx.fragment.app.Fragment.connected_trips_list: pl.norririo.treespot.guideCommon.trip.list.TripList get() = requireView().findViewById(R.id.connected_trips_list)
private val androidx.fragment.app.Fragment.connected_trips_list_layout: androidx.constraintlayout.widget.ConstraintLayout get() = requireView().findViewById(R.id.connected_trips_list_layout)
private val androidx.fragment.app.Fragment.item_youtube_thumb: android.widget.ImageView get() = requireView().findViewById(R.id.item_youtube_thumb)
private val androidx.fragment.app.Fragment.navigate: android.widget.TextView get() = requireView().findViewById(R.id.navigate)
private val androidx.fragment.app.Fragment.place_description: android.widget.TextView get() = requireView().findViewById(R.id.place_description)
private val androidx.fragment.app.Fragment.place_favourites_button: pl.norririo.treespot.appGuideUi.favourites.FavouritesView get() = requireView().findViewById(R.id.place_favourites_button)
private val androidx.fragment.app.Fragment.place_share: android.widget.ImageView get() = requireView().findViewById(R.id.place_share)
private val androidx.fragment.app.Fragment.see_panorama: android.view.View get() = requireView().findViewById(R.id.see_panorama)
private val androidx.fragment.app.Fragment.toolbar: pl.norririo.treespot.appGuideUi.toolbar.ApplicationToolbarTransparent get() = requireView().findViewById(R.id.toolbar)
private val androidx.fragment.app.Fragment.youtube_label: android.widget.TextView get() = requireView().findViewById(R.id.youtube_label)
private val androidx.fragment.app.Fragment.item_detail_name: android.widget.TextView get() = requireView().findViewById(R.id.item_detail_name)
private val androidx.fragment.app.Fragment.item_detail_address: android.widget.TextView get() = requireView().findViewById(R.id.item_detail_address)
private val androidx.fragment.app.Fragment.item_detail_category_image: android.widget.ImageView get() = requireView().findViewById(R.id.item_detail_category_image)
private val androidx.fragment.app.Fragment.item_distance_text: android.widget.TextView get() = requireView().findViewById(R.id.item_distance_text)
private val androidx.fragment.app.Fragment.item_distance_arrow: android.widget.ImageView get() = requireView().findViewById(R.id.item_distance_arrow)
private val androidx.fragment.app.Fragment.item_location_info: android.view.View get() = requireView().findViewById(R.id.item_location_info)
/**
 * These four getters are declared nullable, so a missing button gives null, which
 * prepareInfoPagerItems handles with safe calls.
 */
private val androidx.fragment.app.Fragment.info_map: InfoButton? get() = requireView().findViewById(R.id.info_map)
private val androidx.fragment.app.Fragment.info_phone: InfoButton? get() = requireView().findViewById(R.id.info_phone)
private val androidx.fragment.app.Fragment.info_www: InfoButton? get() = requireView().findViewById(R.id.info_www)
private val androidx.fragment.app.Fragment.info_email: InfoButton? get() = requireView().findViewById(R.id.info_email)
