/*
 * Shows one event's detail screen. The event id comes from the fragment arguments and is loaded
 * through a view model. Its state stream drives rendering of the name, date, description, related
 * places, photo pager and info buttons, while one-off effects open the cumulative map.
 * `onViewCreated` runs the setup in a set order: the list and info callbacks first, then the id,
 * view model, favourites and toolbar. The info buttons are wired in `prepareInfoPagerItems` and
 * reuse the callbacks stored on `detailInfo`.
 */
package pl.norririo.treespot.appGuide.event.detail

import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.Fragment
import androidx.fragment.app.createViewModelLazy
import androidx.navigation.fragment.findNavController
import androidx.recyclerview.widget.LinearLayoutManager

import com.github.rubensousa.gravitysnaphelper.GravitySnapHelper

import pl.norririo.framework.core.base.DrawerMenuView
import pl.norririo.framework.core.extensions.startGoogleMapNavigation
import pl.norririo.framework.guide.extensions.shareItem
import pl.norririo.library.android_utils_library.ParentActivityDelegate
import pl.norririo.library.info_pager_library.InfoItem
import pl.norririo.library.latLngAlt.LatLngAlt
import pl.norririo.library.mvvm.architecture.liveData.observeEvent
import pl.norririo.library.mvvm.architecture.liveData.observeSkipNull
import pl.norririo.library.photopager.PagerBuilder
import pl.norririo.library.view_utils_library.hideView
import pl.norririo.library.view_utils_library.onClick
import pl.norririo.treespot.appGuide.R
import pl.norririo.treespot.appGuide.event.detail.viewData.EventDetailViewEffect
import pl.norririo.treespot.appGuide.event.detail.viewData.EventDetailViewState
import pl.norririo.treespot.appGuide.favourites.widget.FavouritesStateListener
import pl.norririo.treespot.appGuide.favourites.widget.FavouritesWidget
import pl.norririo.treespot.appGuide.place.detail.InfoButton
import pl.norririo.treespot.appGuide.place.recommended.recyclerView.ThumbnailPlaceViewHolderManager
import pl.norririo.treespot.appGuideUi.favourites.FavouritesSnackbar
import pl.norririo.treespot.appGuideUi.info.ItemDetailInfo
import pl.norririo.treespot.appGuideUi.toolbar.ApplicationToolbarTransparent
import pl.norririo.treespot.application_core.app.AppNavigation
import pl.norririo.treespot.application_core.app.AppNavigationProvider
import pl.norririo.treespot.coretreespotbridge.multimedia.ImageSize
import pl.norririo.treespot.guideCommon.cumulativeMap.CumulativeMapPolicy
import pl.norririo.treespot.guideCommon.event.EventDetail
import pl.norririo.treespot.guideCommon.item.ItemId
import pl.norririo.treespot.guideCommon.item.getItemId
import pl.norririo.treespot.guideCommon.item.putItemId
import pl.norririo.treespot.guideCommon.multimedia.ItemMultimedia
import pl.norririo.treespot.guideCommon.multimedia.filterNoRole
import pl.norririo.treespot.guideCommon.place.list.PlaceList
import pl.norririo.treespot.treespotCommon.baseItem.PhoneNumbers
import pl.norririo.treespot.treespotCommon.gallery.GalleryScreen
import pl.norririo.treespot.treespotCommon.gallery.PhotoWithDescription

class EventDetailFragment : Fragment(R.layout.fragment_event_detail) {

    /**
     * Created lazily on first access by `createViewModelLazy`, with two producer objects built
     * from this fragment, the `feature_event_detail` graph id and two nulls.
     */
    val viewModel: EventDetailViewModel by createViewModelLazy(
        EventDetailViewModel::class,
        EventDetailFragmentSpecialInlinedNavGraphViewModelDefaultClosure(this, R.id.feature_event_detail),
        EventDetailFragmentSpecialInlinedNavGraphViewModelDefaultClosure2(null, null)
    )

    /**
     * Lazy because `requireContext()` only works once the fragment is attached. The first access
     * is in `setupPlaceDetailInfo` during `onViewCreated`.
     */
    private val detailInfo by lazy { ItemDetailInfo(requireContext()) }
    lateinit var itemId: ItemId

    private val appNavigationProvider: AppNavigationProvider by ParentActivityDelegate()

    /**
     * Re-read from the provider on every access rather than cached.
     */
    private val navigation: AppNavigation
        get() = appNavigationProvider.appNavigation

    /**
     * `setupPlaceDetailInfo` runs before `itemId` is assigned. This is fine because its map
     * callback reads `itemId` only when clicked. The view model and favourites calls need
     * `itemId`, so they must come after the assignment.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupInitialViews()
        setupPlaceDetailInfo()
        // Throws if the arguments bundle is missing or `getItemId` returns null. A caller must
        // always pass an item id.
        itemId = arguments?.getItemId()!!
        prepareViewModel(itemId)
        prepareFavourites(itemId)
        prepareToolbar()
    }

    private fun prepareToolbar() {
        // The safe cast means the drawer icon does nothing when the host activity is not a
        // `DrawerMenuView`.
        requireView().findViewById<ApplicationToolbarTransparent>(R.id.toolbar)
            .findViewById<ImageView>(R.id.toolbar_drawer_icon)
            .onClick {
                (requireActivity() as? DrawerMenuView)?.openMenu()
            }
        requireView().findViewById<ApplicationToolbarTransparent>(R.id.toolbar)
            .findViewById<ImageView>(R.id.toolbar_navigation_icon)
            .onClick {
                requireActivity().onBackPressed()
            }
    }

    /**
     * Shows a snackbar when the widget reports an add or remove. Listening is bound to
     * `viewLifecycleOwner`, so it is tied to this view's lifecycle rather than the fragment's.
     */
    private fun prepareFavourites(itemId: ItemId) {
        val listener = object : FavouritesStateListener {
            override fun onAdded(itemId: ItemId) {
                // Uses the nullable `view` property, while the widget below uses `requireView()`.
                FavouritesSnackbar(requireContext(), view).showAdded(
                    startPlanner = EventDetailFragmentPrepareFavouritesListenerOnAddedClosure1x1(this@EventDetailFragment)
                )
            }

            override fun onRemoved(itemId: ItemId) {
                FavouritesSnackbar(requireContext(), view).showRemoved()
            }
        }

        val favouritesWidget = FavouritesWidget(
            view = requireView().findViewById(R.id.event_favourites_button),
            favouritesWidgetModel = viewModel.favouritesWidgetModel,
            itemId = itemId,
            favouritesStateListener = listener
        )
        favouritesWidget.startListening(viewLifecycleOwner)
    }

    /**
     * Requests the load before observing. State updates skip nulls, and effects are observed as
     * events through their own helper.
     */
    private fun prepareViewModel(key: ItemId) {
        viewModel.loadEvent(key)
        viewModel.stateData.observeSkipNull(viewLifecycleOwner, EventDetailFragmentPrepareViewModelClosure(this))
        viewModel.effectData.observeEvent(viewLifecycleOwner, EventDetailFragmentPrepareViewModelClosure2(this))
    }

    /**
     * The `when` is used as a statement, so adding an effect subtype does not force a new branch
     * here.
     */
    internal fun resolveEffect(effect: EventDetailViewEffect) {
        when (effect) {
            is EventDetailViewEffect.OpenCumulativeMap -> openCumulativeMap(effect.policy)
        }
    }

    private fun openCumulativeMap(policy: CumulativeMapPolicy) {
        navigation.openMap(policy)
    }

    /**
     * Stores the click actions that `prepareInfoPagerItems` later invokes through `detailInfo`. It
     * must run before any success render, or the enabled info buttons would call null callbacks
     * and do nothing.
     */
    private fun setupPlaceDetailInfo() {
        detailInfo.apply {
            onEmailInfoClick = { emailAddress ->
                emailAddress.writeTo(requireContext())
            }
            onMapInfoClick = {
                viewModel.navigateToCumulativeMap(itemId)
            }

            onNavigateInfoClick = EventDetailFragmentSetupPlaceDetailInfoClosure1x3(this@EventDetailFragment)

            onPhoneInfoClick = { phoneNumbers: PhoneNumbers ->
                phoneNumbers.openDialer(requireContext(), childFragmentManager)
            }
            onWwwInfoClick = { www ->
                www.openInBrowser(requireContext())
            }
        }
    }

    internal fun navigateByGoogleMaps(userPosition: LatLngAlt, destination: LatLngAlt) {
        requireContext().startGoogleMapNavigation(userPosition, destination)
    }

    /**
     * Sets the related-places list to scroll horizontally and snap items to the start edge. A row
     * click navigates to place detail, passing the row's id in a new bundle.
     */
    private fun setupInitialViews() {
        requireView().findViewById<PlaceList>(R.id.event_related_places).initialize(
            ThumbnailPlaceViewHolderManager(),
            LinearLayoutManager(requireContext(), LinearLayoutManager.HORIZONTAL, false),
            GravitySnapHelper(Gravity.START)
        )
        requireView().findViewById<PlaceList>(R.id.event_related_places).onRowClickedListener { placeRow ->
            findNavController().navigate(
                R.id.action_eventDetailFragment_to_placeDetailFeature,
                Bundle().putItemId(placeRow.id)
            )
        }
    }

    /**
     * Checks run in order of priority. Success wins only when `eventDetail` is non-null. If
     * `showSuccess` is set but the detail is null, the error and then the loading checks are
     * tried. When no flag matches, nothing is rendered.
     */
    internal fun renderViewState(viewState: EventDetailViewState) {
        when {
            viewState.showSuccess && viewState.eventDetail != null -> renderSuccess(viewState, viewState.eventDetail)
            viewState.showError -> renderError()
            viewState.showLoading -> renderLoading()
        }
    }

    /**
     * Runs on every success state. Text, list content and button listeners are set again each
     * time, but the photo pager is rebuilt only when `reloadMultimedia` is set.
     */
    private fun renderSuccess(viewState: EventDetailViewState, eventDetail: EventDetail) {
        requireView().findViewById<TextView>(R.id.event_name).text = eventDetail.event.name
        requireView().findViewById<TextView>(R.id.event_date).text =
            EventUtils.prepareEventDate(eventDetail.event.startDate, eventDetail.event.endDate)

        eventDetail.description.loadToTextView(requireView().findViewById(R.id.event_description))
        // The layout is only hidden here when `showRelatedPlaces` is false.
        if (!viewState.showRelatedPlaces) requireView().findViewById<ConstraintLayout>(R.id.event_related_places_layout).hideView()

        // Submits a fresh mutable copy of the related places.
        requireView().findViewById<PlaceList>(R.id.event_related_places).submitList(eventDetail.relatedPlaces.toMutableList())

        if (viewState.reloadMultimedia) {
            eventDetail.multimedia.renderMultimedia()
        }

        // The returned list is discarded. The call is made for the button wiring it does as a side
        // effect.
        eventDetail.prepareInfoPagerItems()

        requireView().findViewById<ImageView>(R.id.event_share).onClick {
            context?.shareItem(eventDetail.event.id.rawValue, eventDetail.event.name, eventDetail.event.cityName)
        }
    }


    /**
     * Runs `filterNoRole` first, then keeps only `ScaledPhoto.Image` entries, each taken at
     * `ImageSize.MEDIUM` with its description. For example, from the three items left after
     * `filterNoRole`, two images and one other type, the pager gets two photos.
     */
    private fun List<ItemMultimedia>.renderMultimedia() {
        filterNoRole()
            .filterIsInstance<ItemMultimedia.ScaledPhoto.Image>()
            .map { image ->
                image.getWithDescription(ImageSize.MEDIUM)
            }
            .let { images ->
                renderImages(images)
            }
    }

    /**
     * The pager receives only the photos, but a click opens the gallery with the full
     * photo-and-description list.
     */
    private fun renderImages(images: List<PhotoWithDescription>) {
        images
            .map { it.photo }
            .let { photos ->
                PagerBuilder()
                    .setPlaceholder(R.drawable.no_photo)
                    .setScrollable(true, 5000)
                    .build()
                    .apply {
                        load(photos)
                        // `replace` swaps out any pager already in the container, so a repeated
                        // render leaves a single pager.
                        this@EventDetailFragment.childFragmentManager.beginTransaction().replace(R.id.event_photo_pager_container, this).commit()
                        onItemClick = { startGallery(images) }
                    }
            }
    }

    /**
     * Each of the four buttons is disabled when its data is absent or invalid. Otherwise its click
     * forwards that data to the matching `detailInfo` callback. The buttons are looked up as
     * nullable, so a layout without one is skipped.
     */
    private fun EventDetail.prepareInfoPagerItems(): List<InfoItem> {

        if (!hasPosition) {
            requireView().findViewById<InfoButton?>(R.id.info_map)?.setButtonDisabled()
        } else {
            requireView().findViewById<InfoButton?>(R.id.info_map)?.onClick {
                detailInfo.onMapInfoClick?.invoke()
            }
        }

        if (numbers.isEmpty) {
            requireView().findViewById<InfoButton?>(R.id.info_phone)?.setButtonDisabled()
        } else {

            requireView().findViewById<InfoButton?>(R.id.info_phone)?.onClick {
                detailInfo.onPhoneInfoClick?.invoke(numbers)
            }
        }

        if (!www.isValid) {
            requireView().findViewById<InfoButton?>(R.id.info_www)?.setButtonDisabled()
        } else {
            requireView().findViewById<InfoButton?>(R.id.info_www)?.onClick {
                detailInfo.onWwwInfoClick?.invoke(www)
            }
        }

        if (!email.isValid()) {
            requireView().findViewById<InfoButton?>(R.id.info_email)?.setButtonDisabled()
        } else {
            requireView().findViewById<InfoButton?>(R.id.info_email)?.onClick {
                detailInfo.onEmailInfoClick?.invoke(email)
            }
        }
        return emptyList()
    }

    /**
     * Builds the gallery from the same image list the pager was made from and shows it in this
     * fragment's context.
     */
    private fun startGallery(images: List<PhotoWithDescription>) {
        val gallery = GalleryScreen(photos = images)
        gallery.show(requireContext())

    }

    private fun renderError() {

    }

    private fun renderLoading() {

    }


}
