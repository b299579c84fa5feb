/*
 * Shows a map of trips, places and events, draws a fixed border region, and marks navigation start
 * and end points. The host port supplies the load and animate policies and receives the user's
 * choices: selected places and trips, filter requests and deselection on back. The view model gets
 * map clicks and load requests. It answers with view states, which redraw the whole map, and
 * one-off view effects, which move the camera or show and hide the trip cloud. The last rendered
 * state is cached so the back handler can tell whether a trip is selected.
 */
package pl.norririo.treespot.trailNetworkMap.cumulative.map

import android.os.Bundle
import android.view.ViewGroup
import android.widget.ImageView
import androidx.activity.addCallback
import androidx.core.view.updateLayoutParams
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.PolylineOptions
import library.admistad.pl.map_library.CameraUpdate.getZoom
import library.admistad.pl.map_library.Poi.PoiCreator
import org.koin.androidx.viewmodel.ext.android.sharedViewModel
import pl.norririo.framework.core_treespot_framework.configuration.TreespotApplication
import pl.norririo.framework.core_treespot_framework.router.style.RouterStylist
import pl.norririo.framework.guide.router.RouterInitializationService
import pl.norririo.library.android_utils_library.files.KmlReader
import pl.norririo.library.android_utils_library.lazyFragment
import pl.norririo.library.android_utils_library.ParentActivityDelegate
import pl.norririo.library.android_utils_library.location.toGoogleLatLng
import pl.norririo.library.android_utils_library.location.toLatLngAlt
import pl.norririo.library.latLngAlt.LatLngAlt
import pl.norririo.library.mapButtonsLibrary.userLocation.UserLocationButton
import pl.norririo.library.mapButtonsLibrary.userLocation.UserLocationViewModel
import pl.norririo.library.mvvm.architecture.liveData.observeEvent
import pl.norririo.library.mvvm.architecture.liveData.observeSkipNull
import pl.norririo.library.view_utils_library.color.loadColorAttr
import pl.norririo.library.view_utils_library.dip
import pl.norririo.library.view_utils_library.insets.getActivityInsets
import pl.norririo.library.view_utils_library.loadColor
import pl.norririo.library.view_utils_library.onClick
import pl.norririo.map_engine.cameraUpdate.CameraPositionUpdate
import pl.norririo.treespot.appMap.BaseMapFragment
import pl.norririo.treespot.appMap.cloud.TripCloudView
import pl.norririo.treespot.appMap.drafstman.SegmentDraftsman
import pl.norririo.treespot.appMap.poi.Poi
import pl.norririo.treespot.appMap.poi.PoiIconGenerator
import pl.norririo.treespot.appMap.poi.PoiInfoWindowAdapter
import pl.norririo.treespot.application_core.MapNavigationOverlay
import pl.norririo.treespot.coretreespotbridge.map.MapSegment
import pl.norririo.treespot.coretreespotbridge.router.Router
import pl.norririo.treespot.guideCommon.cumulativeMap.CumulativeMapAnimatePolicy
import pl.norririo.treespot.guideCommon.cumulativeMap.CumulativeMapLoadPolicy
import pl.norririo.treespot.guideCommon.cumulativeMap.DefaultCumulativeMapAnimator
import pl.norririo.treespot.guideCommon.item.BaseItem
import pl.norririo.treespot.guideCommon.place.Place
import pl.norririo.treespot.guideCommon.segment.StylableSegment
import pl.norririo.treespot.guideCommon.trip.Trip
import pl.norririo.treespot.trailNetworkMap.R
import pl.norririo.treespot.trailNetworkMap.cumulative.map.viewData.CumulativeMapViewEffect
import pl.norririo.treespot.trailNetworkMap.cumulative.map.viewData.CumulativeMapViewState
import pl.norririo.treespot.trailNetworkMap.navigation.MapNavigationViewModel

class CumulativeMapFragment : BaseMapFragment() {

    /**
     * Resolved through ParentActivityDelegate. The code calls it for selections, filter screens
     * and deselection, and reads its policy for loading and camera animation.
     */
    private val port: CumulativeMapPort by ParentActivityDelegate()

    private val userLocationViewModel: UserLocationViewModel by sharedViewModel()

    /**
     * Koin's sharedViewModel scopes this to the host activity, so it outlives the view and is
     * shared with other fragments of that activity.
     */
    private val viewModel: CumulativeMapViewModel by sharedViewModel()

    internal val navigationViewModel: MapNavigationViewModel by sharedViewModel()

    override val baseMapLayoutId: Int
        get() = R.layout.fragment_cumulative_map

    /**
     * Built on first use, which needs mapView and a context to be available.
     */
    private val poiCreator: PoiCreator<Poi> by lazyFragment { createPoiCreator() }

    private val cloudView: TripCloudView by lazyFragment { createCloudView() }

    /**
     * Draws the whole trip network. A separate instance from selectedDraftsman, so clearing the
     * selection never erases the network.
     */
    private val globalDraftsman: SegmentDraftsman by lazyFragment { createDraftsman() }

    /**
     * Draws only the selected trip's main path over the network.
     */
    private val selectedDraftsman: SegmentDraftsman by lazyFragment { createDraftsman() }

    private val mapNavigationOverlay: MapNavigationOverlay by lazyFragment { MapNavigationOverlay(mapView) }

    /**
     * Null until the first state is rendered, so until then back always goes to the activity.
     */
    private var lastViewState: CumulativeMapViewState? = null

    /**
     * Runs each time the view is restored. Every setup step here attaches to viewLifecycleOwner or
     * to the map of the current view.
     */
    override fun onViewStateRestored(savedInstanceState: Bundle?) {
        super.onViewStateRestored(savedInstanceState)
        setupInsets()
        setupUserLocation()
        setupMapPolicies()
        setupViewModel()
        setupClicks()
        setupOnBackClicked()
        setupKmlRegion()
        // Starts the router only when it is not already alive. Click handling and segment hiding
        // are handed to it through post.
        if (!TreespotApplication.controlledRouter.isAlive()) {
            RouterInitializationService.defaultStart()
        }
    }

    private fun setNavigationPoint(latLng: LatLngAlt){
        port.selectEndNavigationPoint(latLng)
    }

    private fun setupOnBackClicked() {
        // Back deselects the selected trip first, otherwise falls through to the activity
        requireActivity().onBackPressedDispatcher.addCallback(viewLifecycleOwner) {
            // Re-evaluated on every press. Setting it to false before calling the activity's
            // onBackPressed keeps the dispatcher from calling this callback again for the same
            // press.
            isEnabled = lastViewState?.selectedTrip != null
            if (isEnabled) {
                port.deselectTrip()
            } else {
                requireActivity().onBackPressed()
            }
        }
    }

    private fun setupViewModel() {
        // Gives the view model an animator built from the port's animate policy.
        viewModel.registerAnimator(DefaultCumulativeMapAnimator(port.policy.animatePolicy))
        // State renders skip null values. Effects go through observeEvent instead of a plain
        // observer.
        viewModel.viewStateData.observeSkipNull(viewLifecycleOwner, ::renderViewState)
        viewModel.viewEffectData.observeEvent(viewLifecycleOwner, ::resolveViewEffect)
    }

    private fun setupMapPolicies() {
        // Each policy starts one load, so an empty list loads nothing and a repeated kind loads
        // twice.
        port.policy.loadPolicies.forEach { loadPolicy ->
            when (loadPolicy) {
                is CumulativeMapLoadPolicy.Trip ->
                    viewModel.loadSegments(loadPolicy.modifiers)
                is CumulativeMapLoadPolicy.Places ->
                    viewModel.loadPois(loadPolicy.modifiers)
                is CumulativeMapLoadPolicy.Events ->
                    viewModel.loadEvents(loadPolicy.modifiers)
            }
        }
    }

    private fun setupUserLocation() {
        prepareUserLocationPosition(userLocationViewModel)
        val userLocationButton = requireView().findViewById<UserLocationButton>(R.id.location_button)
        prepareUserLocationButton(userLocationButton, userLocationViewModel)
    }

    private fun setupInsets() {
        // Each button keeps an 8 dp gap from the system bars. For example, a 72 px top inset at
        // density 3 gives a top margin of 72 + 24 = 96 px.
        getActivityInsets().observeSkipNull(viewLifecycleOwner) { insets ->
            requireView().findViewById<ImageView>(R.id.map_layer_button)
                .updateLayoutParams<ViewGroup.MarginLayoutParams> {
                    topMargin = insets.systemWindowInsetTop + dip(8)
                    leftMargin = insets.systemWindowInsetLeft + dip(8)
                }
            requireView().findViewById<UserLocationButton>(R.id.location_button)
                .updateLayoutParams<ViewGroup.MarginLayoutParams> {
                    topMargin = insets.systemWindowInsetTop + dip(8)
                    rightMargin = insets.systemWindowInsetRight + dip(8)
                }
        }
    }

    private fun setupClicks() {
        // Both click actions are registered only inside the router callback, because onMapClicked
        // needs the router instance.
        TreespotApplication.controlledRouter.post { router ->
            mapView.addOnMapClickAction({ map, latLng -> onMapClicked(latLng, map, router); false })
            mapView.addOnMapClickAction({ _, latLng -> navigationViewModel.onMapClicked(latLng) }, 50)
        }
        requireView().findViewById<ImageView>(R.id.filter_poi_button)
            .onClick {
                port.openPoiFilter()
            }
        requireView().findViewById<ImageView>(R.id.filter_trip_button)
            .onClick {
                port.openTripFilter()
            }
    }

    /**
     * Sends the click as LatLngAlt together with the map's current zoom level.
     */
    internal fun onMapClicked(latLng: LatLng, map: GoogleMap, router: Router) {
        viewModel.onMapClicked(latLng.toLatLngAlt(), map.getZoom(), router)
    }

    internal fun resolveViewEffect(viewEffect: CumulativeMapViewEffect) {
        when (viewEffect) {
            is CumulativeMapViewEffect.MoveToPosition ->
                mapView.runOnMap { moveMap(viewEffect.cameraPositionUpdate, it) }
            is CumulativeMapViewEffect.ClickedInMap -> {
                // A click on an empty place notifies the port and closes any open trip cloud.
                port.onEmptyPlaceInMapClicked()
                cloudView removeCloud mapView
            }
            is CumulativeMapViewEffect.ShowClickedTrips ->
                cloudView.bind(
                    clickedTrips = viewEffect.trips,
                    mapView = mapView
                )
            is CumulativeMapViewEffect.OnTripSelected ->
                animateCamera(segments = viewEffect.mapRoute.segments)
            is CumulativeMapViewEffect.OnNavigationStartPointSelected -> {
                // Navigation start and end points both centre the camera at a fixed zoom of 10.0.
                animateCamera(
                    CameraPositionUpdate.ToPointZoom(
                        position = viewEffect.position,
                        zoom = 10.0
                    )
                )
            }
            is CumulativeMapViewEffect.OnNavigationEndPointSelected -> {
                animateCamera(
                    CameraPositionUpdate.ToPointZoom(
                        position = viewEffect.position,
                        zoom = 10.0
                    )
                )
            }
        }
    }

    private fun animateCamera(update: CameraPositionUpdate){
        mapView.runOnMap { moveMap(update, it) }
    }

    private fun animateCamera(segments: List<MapSegment>) {
        // Fits the camera to all segments of the selected route with 80 dp of padding, and is
        // allowed to zoom in.
        val cameraPositionUpdate = CumulativeMapAnimatePolicy.ToRouteNetwork(
            _paddingPx = dip(80),
            _canZoomIn = true,
        ).createCameraUpdate(segments)
        mapView.runOnMap { moveMap(cameraPositionUpdate, it) }
    }

    internal fun renderViewState(state: CumulativeMapViewState) {
        // Places and events share one creator, so both are clustered together.
        poiCreator.items = state.pois + state.eventPois

        // all is true for an empty list, so an empty segment list takes this branch.
        if (state.segments.all { it is StylableSegment.Styled }) {
            @Suppress("UNCHECKED_CAST")
            globalDraftsman.draw(
                styledSegments = state.segments as List<StylableSegment.Styled>
            )
        } else {
            // A list with at least one unstyled segment is drawn entirely with one brand-primary
            // style at width 1.5.
            globalDraftsman.draw(
                styledSegments = state.segments,
                routerStylist = RouterStylist.OneColorStyling(
                    selectedColor = loadColor(R.color.brand_primary),
                    width = 1.5f
                )
            )
        }
        // The router receives the same segment list on every render.
        hideOtherSegments(state.segments)

        if (state.selectedTrip != null) {
            // Each segment of the main path is wrapped as Normal and drawn in one red style, over
            // the global network.
            selectedDraftsman.draw(
                styledSegments = state.selectedTrip.segmentsFromMainPath.map { StylableSegment.Normal(it) },
                routerStylist = RouterStylist.OneColorStyling(
                    selectedColor = loadColor(R.color.bloody_red),
                )
            )
        } else {
            selectedDraftsman.clear()
        }

        // Markers are shown or hidden on every render, so a point removed from the state also
        // disappears from the map.
        if (state.navigationStartPoint != null) {
            mapNavigationOverlay.showStartMarker(state.navigationStartPoint)
        } else {
            mapNavigationOverlay.hideStartMarker()
        }

        if (state.navigationEndPoint != null) {
            mapNavigationOverlay.showEndMarker(state.navigationEndPoint)
        } else {
            mapNavigationOverlay.hideEndMarker()
        }
        // Stored only after drawing finishes; the back callback reads it on the next press.
        lastViewState = state
    }

    private fun hideOtherSegments(segments: List<MapSegment>) {
        TreespotApplication.controlledRouter.post { router ->
            router.hideOtherSegments(segments)
        }
    }

    private fun setupKmlRegion() {
        // Each coordinate list read from the raw border KML becomes one polyline with the theme's
        // colorSecondary and width 4.
        mapView.runOnMap { map ->
            KmlReader(resources.openRawResource(R.raw.border))
                .read()
                .map { latLngList ->
                    PolylineOptions()
                        .addAll(
                            latLngList
                                .map { it.toGoogleLatLng() }
                        )
                        .color(
                            loadColorAttr(R.attr.colorSecondary).colorValue
                        )
                        .width(4f)
                }.forEach { options ->
                    map.addPolyline(options)
                }
        }
    }

    private fun onItemSelected(item: BaseItem) {
        // Only Place items are forwarded to the port; every other item is ignored.
        when (item) {
            is Place -> port selectPlace item.id
            else -> Unit
        }
    }

    internal fun onTripSelected(trip: Trip) {
        // Selects the trip through the port, then closes the cloud it was picked from.
        port selectTrip trip.id
        cloudView removeCloud mapView
    }

    private fun createPoiCreator() =
        PoiCreator<Poi>(
            mapView = mapView,
            context = requireContext(),
            infoWindowAdapter = PoiInfoWindowAdapter(requireContext()),
            minClusterSize = 3,
            onClusterItemClickListener = { navigationViewModel.onPoiClicked(it) },
            onInfoWindowClickListener = { poi, _ -> onItemSelected(poi.item) },
            onMarkerClickListener = { true },
            iconGenerator = PoiIconGenerator(requireContext())
            )


    private fun createCloudView() =
        TripCloudView(
            mapView.cloudContainer
        ).apply {
            onTripClicked = { trip -> onTripSelected(trip) }
        }

    /**
     * Each call returns a new instance bound to the current mapView.
     */
    private fun createDraftsman() = SegmentDraftsman(mapView)

}
