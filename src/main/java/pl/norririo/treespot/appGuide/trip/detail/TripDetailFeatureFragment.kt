/*
 * Runs the trip detail screen: a map, a bottom sheet with trip content, a row of map buttons, a
 * horizontal list of places and turn-by-turn navigation. onViewCreated makes sure the router is
 * running, reads the trip id from the arguments, wires the views and asks the feature view model
 * to load the trip. The fragment then renders each view state and resolves each one-off effect
 * from that view model. A loaded trip detail is passed on to the content and map view models, and
 * navigation effects drive the navigation view model and the foreground NavigationService. Through
 * the three port interfaces it takes calls from other components and forwards them to the view
 * models.
 */
package pl.norririo.treespot.appGuide.trip.detail

import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import androidx.activity.addCallback
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.fragment.app.Fragment
import androidx.navigation.fragment.findNavController
import androidx.recyclerview.widget.LinearLayoutManager
import com.google.android.material.bottomsheet.BottomSheetBehavior
import pl.norririo.framework.core.extensions.startGoogleMapNavigation
import pl.norririo.framework.core_treespot_framework.configuration.TreespotApplication
import pl.norririo.framework.guide.router.RouterInitializationService
import pl.norririo.library.coroutineLocation.state.LocationState
import pl.norririo.library.latLngAlt.LatLngAlt
import pl.norririo.library.mapButtonsLibrary.userLocation.UserLocationButton
import pl.norririo.library.mapButtonsLibrary.userLocation.UserLocationViewModel
import pl.norririo.library.mvvm.architecture.liveData.observeEvent
import pl.norririo.library.mvvm.architecture.liveData.observeSkipNull
import pl.norririo.library.navigationEngine.landmark.Landmark
import pl.norririo.library.navigationEngine.navigation.NavigationType
import pl.norririo.library.navigationViewLibrary.NavigationPort
import pl.norririo.library.navigationViewLibrary.NavigationViewModel
import pl.norririo.library.view_utils_library.dip
import pl.norririo.library.view_utils_library.hideView
import pl.norririo.library.view_utils_library.onClick
import pl.norririo.library.view_utils_library.setVisibilityBoolean
import pl.norririo.library.view_utils_library.toast
import pl.norririo.treespot.appGuide.R
import pl.norririo.treespot.appGuide.base.ProjectSettings
import pl.norririo.treespot.appGuide.place.onTrip.OnTripPlaceViewHolderManager
import pl.norririo.treespot.appGuide.trip.detail.content.TripContentViewModel
import pl.norririo.treespot.appGuide.trip.detail.content.TripDetailPort
import pl.norririo.treespot.appGuide.trip.detail.map.TripMapViewModel
import pl.norririo.treespot.appGuide.trip.detail.navigation.NavigationFragmentStatePort
import pl.norririo.treespot.appGuide.trip.detail.navigation.foregroundService.NavigationService
import pl.norririo.treespot.appGuide.trip.detail.view.BackgroundCreator
import pl.norririo.treespot.appGuide.trip.detail.view.TripSlideCallback
import pl.norririo.treespot.appGuide.trip.detail.view.VerticalPushView
import pl.norririo.treespot.appGuide.trip.detail.viewData.TripDetailFeatureViewEffect
import pl.norririo.treespot.appGuide.trip.detail.viewData.TripDetailFeatureViewState
import pl.norririo.treespot.appGuideUi.extensions.collapseSheet
import pl.norririo.treespot.appGuideUi.extensions.hideSheet
import pl.norririo.treespot.appGuideUi.extensions.showIfHidden
import pl.norririo.treespot.coretreespotbridge.category.CategoryType
import pl.norririo.treespot.coretreespotbridge.extensions.navGraphViewModel
import pl.norririo.treespot.coretreespotbridge.extensions.putCategoryType
import pl.norririo.treespot.guideCommon.item.ItemId
import pl.norririo.treespot.guideCommon.item.getItemId
import pl.norririo.treespot.guideCommon.item.putItemId
import pl.norririo.treespot.guideCommon.place.list.PlaceList
import pl.norririo.treespot.guideCommon.trip.TripDetail
import pl.norririo.treespot.treespotCommon.gallery.GalleryScreen

class TripDetailFeatureFragment : Fragment(R.layout.fragment_trip_detail), TripDetailPort, NavigationPort,
  NavigationFragmentStatePort {

  /**
   * Assigned in onViewCreated from the arguments. Reading it earlier throws
   * UninitializedPropertyAccessException, and startPanoramaDetail and prepareViewModel both read
   * it.
   */
  lateinit var itemId: ItemId

  /**
   * All five view models are obtained with the feature_trip_detail graph id.
   */
  private val contentViewModel by navGraphViewModel<TripContentViewModel>(R.id.feature_trip_detail)
  private val featureViewModel by navGraphViewModel<TripDetailFeatureViewModel>(R.id.feature_trip_detail)
  private val tripMapViewModel by navGraphViewModel<TripMapViewModel>(R.id.feature_trip_detail)
  private val userLocationViewModel by navGraphViewModel<UserLocationViewModel>(R.id.feature_trip_detail)
  private val navigationViewModel by navGraphViewModel<NavigationViewModel>(R.id.feature_trip_detail)

  /**
   * The behaviour is looked up from the view on every access, so it can only be used while the
   * fragment's view exists.
   */
  private val sheetBehavior: BottomSheetBehavior<FrameLayout>
    get() = BottomSheetBehavior.from(requireView().findViewById(R.id.sliding))

  override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
    super.onViewCreated(view, savedInstanceState)
    // Starts the router with its default setup only when it is not already alive, before any view
    // model is used.
    if (TreespotApplication.controlledRouter.isAlive().not()) {
      RouterInitializationService.defaultStart()
    }

    // The double-bang throws if the fragment was opened without arguments or without an item id,
    // so callers must build the bundle with putItemId.
    this.itemId = arguments?.getItemId()!!
    // Trips listed in TRIPS_WITHOUT_NAVIGATION lose the navigate button. prepareClickListeners
    // still attaches its handler, but a hidden view cannot be tapped.
    if (itemId.rawValue in ProjectSettings.TRIPS_WITHOUT_NAVIGATION) {
      requireView().findViewById<ImageView>(R.id.navigate_button).hideView()
    }
    // itemId is already assigned at this point, which prepareViewModel needs because it calls
    // load(itemId).
    prepareSlidingView()
    prepareViewModel()
    prepareClickListeners()
    prepareUserLocationButton()

    requireView().findViewById<PlaceList>(R.id.trip_pois_recycler_view).initialize(
      OnTripPlaceViewHolderManager(),
      LinearLayoutManager(requireContext(), LinearLayoutManager.HORIZONTAL, false)
    )
    // Opens the detail of the clicked place, using that row's id rather than the trip's id.
    requireView().findViewById<PlaceList>(R.id.trip_pois_recycler_view).onRowClickedListener { startPlaceDetail(it.id) }
    // The callback is tied to the view lifecycle. While navigating, back only stops navigation and
    // keeps the user on the screen.
    activity?.onBackPressedDispatcher?.addCallback(viewLifecycleOwner) {
      if (navigationViewModel.isNavigating()) {
        navigationViewModel.stop()
      } else {
        // The callback removes itself before dispatching back again; otherwise onBackPressed would
        // call this same callback again and the screen could never be left.
        remove()
        requireActivity().onBackPressed()
      }
    }
  }

  private fun showNavigateDialog() {
    NavigationDialog().show(childFragmentManager, "TAG")
  }


  private fun prepareUserLocationButton() {
    requireView().findViewById<UserLocationButton>(R.id.trip_detail_location_button).onClick {
      userLocationViewModel.onUserLocationButtonClicked()
    }
    // Each new state updates the location button's mode and turns its rotation value into a Float
    // for the view.
    userLocationViewModel.stateData.observeSkipNull(viewLifecycleOwner) {
      requireView().findViewById<UserLocationButton>(R.id.trip_detail_location_button).setState(it.buttonStateUser)
      requireView().findViewById<UserLocationButton>(R.id.trip_detail_location_button).setRotation(it.rotation.toFloat())
    }
  }

  private fun prepareClickListeners() {
    requireView().findViewById<ImageView>(R.id.trip_detail_gallery_button).onClick {
      featureViewModel.onGalleryClicked()
    }
    requireView().findViewById<ImageView>(R.id.trip_detail_poi_button).onClick {
      featureViewModel.onShowPoiClicked()
    }
    requireView().findViewById<ImageView>(R.id.trip_detail_places_close_button).onClick {
      featureViewModel.closePoiMenu()
    }
    requireView().findViewById<ImageView>(R.id.trip_detail_layers_button).onClick {
      tripMapViewModel.openLayerDialog()
    }
    requireView().findViewById<ImageView>(R.id.navigate_button).onClick {
      showNavigateDialog()
    }
  }

  private fun prepareViewModel() {
    featureViewModel.viewEffectData.observeEvent(viewLifecycleOwner, TripDetailFeatureFragmentPrepareViewModelClosure(this))
    featureViewModel.viewStateData.observeSkipNull(viewLifecycleOwner, TripDetailFeatureFragmentPrepareViewModelClosure2(this))
    // The load request is sent only after both observers are registered.
    featureViewModel.load(itemId)
  }

  /**
   * Opens the place detail for the given id, which is a place on the trip and not this trip's own
   * itemId.
   */
  override fun startPlaceDetail(itemId: ItemId) {
    findNavController().navigate(
      R.id.action_navTripDetailFragment_to_place_detail_feature,
      Bundle().putItemId(itemId)
    )
  }

  /**
   * Passes this trip's id together with CategoryType.TRIP, so the panorama screen receives the
   * trip as its item.
   */
  override fun startPanoramaDetail() {
    findNavController().navigate(
      R.id.action_navTripDetailFragment_to_panorama_detail_feature,
      Bundle().putItemId(itemId).putCategoryType(CategoryType.TRIP)
    )
  }


  /**
   * The full-screen branch hides the sheet and shows the "false" icon. Its click handler swaps the
   * icon and reports false, and the resulting state takes the other branch. Because each render
   * replaces the click listener, the button always toggles from the last rendered state.
   */
  internal fun renderViewState(viewState: TripDetailFeatureViewState) {
    if (viewState.showFullScreen) {
      sheetBehavior.hideSheet()
      requireView().findViewById<ImageView>(R.id.trip_detail_full_screen_button).setImageResource(R.drawable.map_full_screen_false_icon)
      requireView().findViewById<ImageView>(R.id.trip_detail_full_screen_button).onClick {
        requireView().findViewById<ImageView>(R.id.trip_detail_full_screen_button).setImageResource(R.drawable.map_full_screen_true_icon)
        featureViewModel.fullScreenStateChanged(false)
      }
    } else {
      sheetBehavior.showIfHidden()
      requireView().findViewById<ImageView>(R.id.trip_detail_full_screen_button).setImageResource(R.drawable.map_full_screen_true_icon)
      requireView().findViewById<ImageView>(R.id.trip_detail_full_screen_button).onClick {
        requireView().findViewById<ImageView>(R.id.trip_detail_full_screen_button).setImageResource(R.drawable.map_full_screen_false_icon)
        featureViewModel.fullScreenStateChanged(true)
      }
    }
    // Gallery and places buttons stay hidden while navigation runs, whatever the state says,
    // because isNavigating() is checked on every render.
    requireView().findViewById<ImageView>(R.id.trip_detail_gallery_button).setVisibilityBoolean(viewState.showGalleryButton && !navigationViewModel.isNavigating())
    requireView().findViewById<ImageView>(R.id.trip_detail_poi_button).setVisibilityBoolean(viewState.showPlacesButton && !navigationViewModel.isNavigating())
    requireView().findViewById<ImageView>(R.id.trip_detail_layers_button).setVisibilityBoolean(viewState.showLayersButton)
    requireView().findViewById<UserLocationButton>(R.id.trip_detail_location_button).setVisibilityBoolean(viewState.showLocationButton)
    requireView().findViewById<PlaceList>(R.id.trip_pois_recycler_view).setVisibilityBoolean(viewState.showPlacesMenu)
    requireView().findViewById<ImageView>(R.id.trip_detail_places_close_button).setVisibilityBoolean(viewState.showPlacesMenu)
    // The list receives a new mutable copy of the state's places.
    requireView().findViewById<PlaceList>(R.id.trip_pois_recycler_view).submitList(viewState.places.toMutableList())
  }

  internal fun resolveViewEffect(viewEffect: TripDetailFeatureViewEffect) {
    when (viewEffect) {
      is TripDetailFeatureViewEffect.DetailLoaded -> onDetailLoaded(viewEffect.tripDetail)
      is TripDetailFeatureViewEffect.OpenGallery -> GalleryScreen(viewEffect.photos).show(requireContext())
      is TripDetailFeatureViewEffect.NoLocationMessage -> showNoLocationMessage(viewEffect.state)
      is TripDetailFeatureViewEffect.NavigateByGoogle -> navigateToStartByGoogle(viewEffect.userPosition, viewEffect.tripPosition)
      is TripDetailFeatureViewEffect.StartNavigation -> {
        // While navigating, the button row is lifted 120 dp above the bottom; navigationFinished
        // sets the margin back to 0.
        requireView().findViewById<LinearLayout>(R.id.trip_detail_button_layout).apply {
          val params = layoutParams as ViewGroup.MarginLayoutParams
          params.bottomMargin = this@TripDetailFeatureFragment.dip(120)
          layoutParams = params
        }
        requireView().findViewById<ImageView>(R.id.trip_detail_gallery_button).hideView()
        requireView().findViewById<ImageView>(R.id.trip_detail_poi_button).hideView()
        // The sheet is hidden and the camera reset before the navigation view model is started
        // with the route from the effect.
        onNavigationStarted()
        navigationViewModel.start(viewEffect.navigation)
      }
      // Shows the cannot_find_route message when no route could be started.
      TripDetailFeatureViewEffect.CannotNavigate -> context?.toast(requireContext().getString(R.string.cannot_find_route))
      // Stops the foreground service first and then the navigation view model.
      TripDetailFeatureViewEffect.StopNavigation -> {
        NavigationService.stopService(requireContext())
        navigationViewModel.stop()
      }
    }
  }

  private fun onNavigationStarted() {
    sheetBehavior.hideSheet()
    tripMapViewModel.resetCamera()
  }

  private fun showNoLocationMessage(state: LocationState) {
    // NoLocation and LocationDisabled both show the location_disabled text. Any other state shows
    // nothing.
    when (state) {
      LocationState.NoPermission -> toast(getString(R.string.location_permission_denied))
      LocationState.NoLocation -> toast(getString(R.string.location_disabled))
      LocationState.LocationDisabled -> toast(getString(R.string.location_disabled))
      else -> {}
    }
  }

  /**
   * Splits one loaded detail between the content view model (trip, description, multimedia,
   * places, favourite flag) and the map view model (places, trace and the dip(20) value).
   */
  private fun onDetailLoaded(detail: TripDetail) {
    contentViewModel.onContentLoaded(
      detail.trip,
      detail.description,
      detail.multimedia,
      detail.places,
      detail.isInFavourites
    )
    tripMapViewModel.onMapContentLoaded(
      detail.places,
      detail.tripTrace,
      dip(20)
    )
  }

  private fun prepareSlidingView() {
    // The push view gets the full-screen and layers buttons plus an 8 dp value. The slide callback
    // is built with them, the root layout, the background creator and a closure over this
    // fragment.
    val backgroundCreator = BackgroundCreator(dip(0))
    val viewPusher =
      VerticalPushView(requireView().findViewById(R.id.trip_detail_full_screen_button), requireView().findViewById(R.id.trip_detail_layers_button), dip(8))

    BottomSheetBehavior.from(requireView().findViewById<FrameLayout>(R.id.sliding)).setBottomSheetCallback(
      TripSlideCallback(
        viewPusher,
        requireView().findViewById<CoordinatorLayout>(R.id.trip_detail_root),
        backgroundCreator,
        TripDetailFeatureFragmentPrepareSlidingViewTripSlideCallbackClosure(this)
      )
    )
  }

  /**
   * Keeps the full-screen flag in step when the user moves the sheet. Collapsed means not full
   * screen and hidden means full screen. Dragging, settling and expanded states change nothing.
   */
  internal fun onStateChanged(newState: Int) {
    when (newState) {
      BottomSheetBehavior.STATE_COLLAPSED -> featureViewModel.fullScreenStateChanged(false)
      BottomSheetBehavior.STATE_HIDDEN -> featureViewModel.fullScreenStateChanged(true)
    }
  }

  private fun navigateToStartByGoogle(userLocation: LatLngAlt, tripLocation: LatLngAlt) {
    requireContext().startGoogleMapNavigation(userLocation, tripLocation)
  }

  /**
   * Does not open the external navigation itself; it asks the view model, which replies with a
   * NavigateByGoogle or NoLocationMessage effect.
   */
  override fun navigateByGoogle() {
    featureViewModel.tryToNavigateByGoogle()
  }

  override fun navigateOnTrip() {
    // The foreground service is started before the view model begins navigation, and it is stopped
    // again on StopNavigation and in navigationFinished.
    NavigationService.startService(requireContext())
    featureViewModel.startNavigation()
  }

  override fun reverseTrip(navigationType: NavigationType) {
    // Reverses both the navigation and the map's trip direction, so the two stay in the same
    // direction.
    featureViewModel.reverseNavigation(navigationType)
    tripMapViewModel.reverseTripDirection()
  }

  override fun newNavigationType(navigationType: NavigationType) {
    featureViewModel.changeNavigationType(navigationType)
  }

  /**
   * Map-related port calls are passed straight to the map view model.
   */
  override fun onCurrentCommandSelected(landmark: Landmark) {
    tripMapViewModel.onCurrentCommandSelected(landmark)
  }

  override fun setActiveCommands(landmarks: List<Landmark>) {
    tripMapViewModel.setActiveCommands(landmarks)
  }

  override fun zoomOutMap() {
    tripMapViewModel.zoomOutMap()
  }

  override fun resetCamera() {
    tripMapViewModel.resetCamera()
  }

  /**
   * Reverses what StartNavigation did: stops the service, zooms out, collapses the sheet and
   * scrolls the content to the top. It also sets the button row margin back to 0.
   */
  override fun navigationFinished() {
    NavigationService.stopService(requireContext())
    tripMapViewModel.zoomOutMap()
    sheetBehavior.collapseSheet()
    contentViewModel.scrollUp()
    requireView().findViewById<LinearLayout>(R.id.trip_detail_button_layout).apply {
      val params = layoutParams as ViewGroup.MarginLayoutParams
      params.bottomMargin = this@TripDetailFeatureFragment.dip(0)
      layoutParams = params
    }
    // Restores the gallery and places buttons from the last view state. If no state has been
    // emitted yet, both stay hidden because the fallback is false.
    val showGalleryButton = featureViewModel.viewStateData.value?.showGalleryButton ?: false
    val showPlacesButton = featureViewModel.viewStateData.value?.showPlacesButton ?: false
    requireView().findViewById<ImageView>(R.id.trip_detail_gallery_button).setVisibilityBoolean(showGalleryButton)
    requireView().findViewById<ImageView>(R.id.trip_detail_poi_button).setVisibilityBoolean(showPlacesButton)
  }

}
