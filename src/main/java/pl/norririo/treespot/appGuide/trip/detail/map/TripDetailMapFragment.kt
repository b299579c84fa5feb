/*
 * Displays a trip on a map: the route trace as a tile overlay, the trip's places as POI markers,
 * start and end markers, and markers for the currently active navigation landmarks.
 * TripMapViewModel drives everything. Each view state goes through renderViewState, which redraws
 * the route, refits the camera, replaces the POI items and shows or hides the start and end
 * markers. One-time effects reset or zoom out the camera, open the layer picker, reverse the start
 * and end markers, replace the landmark markers or move the camera to a landmark. renderViewState
 * reads poiCreator, so it depends on onViewCreated having assigned it before any state is
 * delivered.
 */
package pl.norririo.treespot.appGuide.trip.detail.map

import android.os.Bundle
import android.view.View
import com.google.android.gms.maps.model.BitmapDescriptorFactory
import com.google.android.gms.maps.model.Marker
import com.google.android.gms.maps.model.MarkerOptions
import com.google.android.gms.maps.model.TileOverlayOptions
import library.admistad.pl.map_library.Poi.PoiCreator
import pl.norririo.framework.core_treespot_framework.router.style.RouterStylist
import pl.norririo.framework.core_treespot_framework.router.tile.RouterTileProvider
import pl.norririo.library.android_utils_library.ParentFragmentDelegate
import pl.norririo.library.android_utils_library.lazyFragment
import pl.norririo.library.android_utils_library.location.toGoogleLatLng
import pl.norririo.library.android_utils_library.location.toLatLngAlt
import pl.norririo.library.coroutineLocation.provider.lastCachedLocation
import pl.norririo.library.latLngAlt.LatLng
import pl.norririo.library.latLngAlt.LatLngAlt
import pl.norririo.library.mapButtonsLibrary.userLocation.UserLocationButtonState
import pl.norririo.library.mapButtonsLibrary.userLocation.UserLocationViewModel
import pl.norririo.library.mvvm.architecture.liveData.observeEvent
import pl.norririo.library.mvvm.architecture.liveData.observeSkipNull
import pl.norririo.library.navigationEngine.landmark.Landmark
import pl.norririo.library.view_utils_library.dip
import pl.norririo.library.view_utils_library.getAttrColorRes
import pl.norririo.library.view_utils_library.loadColor
import pl.norririo.map_engine.cameraUpdate.CameraPositionUpdate
import pl.norririo.treespot.appGuide.R
import pl.norririo.treespot.appGuide.trip.detail.content.TripDetailPort
import pl.norririo.treespot.appGuide.trip.detail.map.viewData.TripMapNavigationViewEffect
import pl.norririo.treespot.appGuide.trip.detail.map.viewData.TripMapViewEffect
import pl.norririo.treespot.appGuide.trip.detail.map.viewData.TripMapViewState
import pl.norririo.treespot.appMap.BaseMapFragment
import pl.norririo.treespot.application_core.MapNavigationOverlay
import pl.norririo.treespot.coretreespotbridge.extensions.navGraphViewModel
import pl.norririo.treespot.coretreespotbridge.map.MapPoint

class TripDetailMapFragment : BaseMapFragment() {
    override val baseMapLayoutId = R.layout.fragment_trip_map

    override val layoutId = R.layout.empty_layout

    /**
     * Scoped to the feature_trip_detail navigation graph, as is tripMapViewModel, rather than to
     * this fragment.
     */
    internal val userLocationViewModel: UserLocationViewModel by navGraphViewModel(R.id.feature_trip_detail)

    private val tripMapViewModel: TripMapViewModel by navGraphViewModel(R.id.feature_trip_detail)

    /**
     * Created on first use around mapView; it owns the start and end markers and can reverse them.
     */
    private val mapNavigationOverlay: MapNavigationOverlay by lazyFragment { MapNavigationOverlay(mapView) }

    /**
     * Resolved from the parent fragment; used only to open a place's detail screen from a POI info
     * window.
     */
    private val contentPort: TripDetailPort by ParentFragmentDelegate()

    private lateinit var poiCreator: PoiCreator<IndexedPoi>

    /**
     * Markers for the latest ActiveCommands effect, kept so the next call can remove them from the
     * map before adding the new set.
     */
    private val activeMarkers = mutableListOf<Marker>()

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        prepareUserLocationPosition(userLocationViewModel)

        tripMapViewModel.stateData.observeSkipNull(viewLifecycleOwner) { viewState -> renderViewState(viewState) }

        tripMapViewModel.viewEffectData.observeEvent(viewLifecycleOwner, TripDetailMapFragmentOnViewCreatedClosure2(this))

        // Camera effects arrive on their own event stream, separate from the other view effects.
        tripMapViewModel.cameraViewEffectData.observeEvent(viewLifecycleOwner) { action ->
            when (action) {
                TripMapNavigationViewEffect.ResetCamera -> resetCamera()
                TripMapNavigationViewEffect.ZoomOutMap -> zoomOutMap()
            }
        }

        val infoWindowAdapter = TripPoiInfoWindowAdapter(requireContext())
        val iconGenerator = TripPoiIconGenerator(requireContext())
        poiCreator = PoiCreator(
            mapView = mapView,
            context = requireContext(),
            infoWindowAdapter = infoWindowAdapter,
            minClusterSize = 1000000,
            onInfoWindowClickListener = { indexedPoi, _ -> contentPort.startPlaceDetail(indexedPoi.item.id) },
            onMarkerClickListener = TripDetailMapFragmentOnViewCreatedClosure5,
            iconGenerator = iconGenerator
        ).apply { markerCreator = TripDetailMapFragmentOnViewCreatedClosure6() }
    }

    /**
     * Resets the location button to IDLE, then fits the whole trace with 35 dp padding. With no
     * state yet, an empty point list is passed.
     */
    private fun zoomOutMap() {
        userLocationViewModel.setButtonState(UserLocationButtonState.IDLE)
        val points = tripMapViewModel.stateData.value?.tripTrace?.getAllPoints() ?: emptyList()
        zoomToPoints(CameraPositionUpdate.ToPointList(points, dip(35)))
    }

    /**
     * Centers at zoom 20 on the last cached location, or on the current camera target when no
     * location is cached, and animates there.
     */
    private fun resetCamera() {
        mapView.runOnMap { map ->
            val currentPosition = map.cameraPosition
            val mainPosition: LatLng =
                lastCachedLocation.toLatLngAlt() ?: LatLngAlt.create(
                    currentPosition.target.latitude, currentPosition.target.longitude
                )
            val mapZoomUpdate = CameraPositionUpdate.ToPointZoom(
                position = mainPosition,
                zoom = 20.0,
                animate = true
            )
            // toGoogleUpdate returns a pair; only its first element, the camera update, is
            // animated.
            val googleUpdate = mapZoomUpdate.toGoogleUpdate(map.cameraPosition)
            val callback = TripDetailMapFragmentResetCameraClosure1x1(this@TripDetailMapFragment)
            map.animateCamera(googleUpdate.first, callback)
        }
    }

    /**
     * If layerPicker is null, OpenLayerDialog does nothing. A SelectedCommand with a null landmark
     * is ignored.
     */
    internal fun resolveEvent(tripMapViewEffect: TripMapViewEffect) {
        when (tripMapViewEffect) {
            TripMapViewEffect.OpenLayerDialog -> layerPicker?.invoke()
            is TripMapViewEffect.ReverseTripDirection -> {
                mapNavigationOverlay.reverseMarkers()
            }

            is TripMapViewEffect.ActiveCommands -> {
                setActiveLandmarks(tripMapViewEffect.landmarks)
            }

            is TripMapViewEffect.SelectedCommand -> {
                tripMapViewEffect.landmark?.let { moveToPoi(it) }
            }
        }
    }


    /**
     * Runs on the map: removes and forgets the previous landmark markers, then adds one marker per
     * landmark. An empty list therefore clears every landmark marker.
     */
    private fun setActiveLandmarks(landmarks: List<Landmark>) {
        mapView.runOnMap { map ->
            activeMarkers.forEach { marker -> marker.remove() }
            activeMarkers.clear()
            landmarks.forEach { landmark ->
                val markerOptions = MarkerOptions()
                val drawable = when (landmark) {
                    is Landmark.Turn -> if (landmark.turnType.numberValue > 180) R.drawable.turn_left_marker else R.drawable.turn_right_marker
                    is Landmark.Finish -> R.drawable.finish_marker
                    is Landmark.Attraction -> R.drawable.poi_marker
                    is Landmark.Object -> R.drawable.poi_marker
                    is Landmark.Cross -> R.drawable.crossroads_marker
                }
                markerOptions.icon(BitmapDescriptorFactory.fromResource(drawable))
                markerOptions.position(landmark.toGoogleLatLng())
                // Anchors the icon's top-left corner, not its bottom center, at the landmark
                // position.
                markerOptions.anchor(0f, 0f)
                activeMarkers.add(map.addMarker(markerOptions)!!)
            }

        }
    }

    /**
     * Tells the location view model that the user moved the map, then animates to the landmark
     * while keeping the current zoom level.
     */
    private fun moveToPoi(landmark: Landmark) {
        userLocationViewModel.onUserMovedMap()
        mapView.runOnMap { map ->
            map.animateCamera(
                CameraPositionUpdate.ToPointZoom(
                    position = landmark,
                    zoom = map.cameraPosition.zoom.toDouble()
                ).toGoogleUpdate(map.cameraPosition).first
            )
        }
    }

    /**
     * Called for every non-null state. It builds a tile overlay that draws the segments in the
     * theme's primary color with width 1.5, and fits the camera to all trace points with 28 dp
     * padding.
     */
    internal fun renderViewState(viewState: TripMapViewState) {
        val segments = viewState.tripTrace.segments
        val styling = RouterStylist.OneColorStyling(
            loadColor(requireContext().getAttrColorRes(R.attr.colorPrimary)),
            1.5f
        )
        val tileProvider = RouterTileProvider(segments, styling)
        val options = TileOverlayOptions().tileProvider(tileProvider)
        mapView.runOnMap(TripDetailMapFragmentRenderViewStateClosure(options))
        zoomToPoints(CameraPositionUpdate.ToPointList(viewState.tripTrace.getAllPoints(), dip(28)))

        // Replaces all POI items. Each place is paired with its index in tripPlaces, so the first
        // place gets index 0.
        poiCreator.items = (
            viewState.tripPlaces.mapIndexed { index, baseFavorite ->
                IndexedPoi(index, baseFavorite)
            }
        )

        // Start and end are the first and last trace points. For an empty trace both are null, so
        // both markers are hidden. For a single-point trace, both markers sit on the same point.
        val startPoint: MapPoint? = viewState.tripTrace.getAllPoints().firstOrNull()
        val endPoint: MapPoint? = viewState.tripTrace.getAllPoints().lastOrNull()

        if (startPoint != null) {
            mapNavigationOverlay.showStartMarker(startPoint)
        } else {
            mapNavigationOverlay.hideStartMarker()
        }

        if (endPoint != null) {
            mapNavigationOverlay.showEndMarker(endPoint)
        } else {
            mapNavigationOverlay.hideEndMarker()
        }

    }
}
