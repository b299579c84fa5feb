/*
 * Shows the places of an audio guide trip as numbered, clustered markers on a map, draws the trip
 * trace as a tile overlay and centers the camera once on the loaded places. `onViewStateRestored`
 * builds the `PoiCreator`, registers observers on the view model's LiveData and only then calls
 * `load`. Each view state passes through `onNewAudioGuideResponse`, which fills or updates the
 * markers and uses `wasCentered` so that later updates keep the user's camera. The icon generator
 * and the two marker bitmap methods supply marker graphics for the cluster code.
 */
package pl.norririo.treespot.featureAudioGuide.map

import android.content.res.Configuration
import android.graphics.Bitmap
import android.graphics.Color
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.LatLngBounds
import com.google.android.gms.maps.model.TileOverlayOptions
import library.admistad.pl.map_library.CameraUpdate.safeUpdate
import library.admistad.pl.map_library.Clustering.AbstractClusterInfoAdapter
import library.admistad.pl.map_library.Clustering.DefaultIconGenerator
import library.admistad.pl.map_library.Clustering.IconGenerator
import library.admistad.pl.map_library.Clustering.IconStyle
import library.admistad.pl.map_library.Poi.PoiCreator
import org.koin.androidx.viewmodel.ext.android.sharedViewModel
import pl.norririo.framework.core_treespot_framework.configuration.TreespotApplication
import pl.norririo.framework.core_treespot_framework.router.style.RouterStylist
import pl.norririo.framework.core_treespot_framework.router.tile.RouterTileProvider
import pl.norririo.framework.treespot_audioguide_framework.MarkerUtils
import pl.norririo.library.android_utils_library.ParentActivityDelegate
import pl.norririo.library.latLngAlt.LatLngAlt
import pl.norririo.library.mapButtonsLibrary.userLocation.UserLocationButton
import pl.norririo.library.mapButtonsLibrary.userLocation.UserLocationViewModel
import pl.norririo.library.mvvm.architecture.liveData.observeSkipNull
import pl.norririo.library.view_utils_library.dip
import pl.norririo.library.view_utils_library.getAttrColorRes
import pl.norririo.library.view_utils_library.loadColorAttr
import pl.norririo.treespot.appMap.BaseMapFragment
import pl.norririo.treespot.application_core.ApplicationPreferences
import pl.norririo.treespot.coretreespotbridge.extensions.navGraphViewModel
import pl.norririo.treespot.application_core.app.AppNavigation
import pl.norririo.treespot.application_core.app.AppNavigationProvider
import pl.norririo.treespot.featureAudioGuide.R
import pl.norririo.treespot.featureAudioGuide.map.viewData.AudioGuideMapViewState
import pl.norririo.treespot.featureAudioGuide.map.viewData.AudioMapItem
import pl.norririo.treespot.guideCommon.item.ItemId

class AudioGuideMapFragment : BaseMapFragment() {

    override val layoutId: Int
        get() = R.layout.fragment_map
    override val baseMapLayoutId: Int
        get() = R.layout.audioguide_map_layout
    private val appNavigationProvider: AppNavigationProvider by ParentActivityDelegate()
    private val navigation: AppNavigation get() = appNavigationProvider.appNavigation
    private val userLocationViewModel: UserLocationViewModel by sharedViewModel()
    private val audioGuideViewModel: AudioGuideMapViewModel by navGraphViewModel(R.id.feature_audio_guide)
    private lateinit var poiCreator: PoiCreator<AudioMarker>
    /**
     * True once the camera has been fitted to the places. It is reset whenever the view state is
     * restored, so a recreated view is fitted again.
     */
    private var wasCentered = false
    /**
     * Lazy, so `textSize` (18) is already set when the generator is built on first use in
     * `createIconGenerator`.
     */
    private val audioGuideIconGenerator: DefaultIconGenerator<AudioMarker> by lazy {
        AudioGuideIconGenerator(
            requireContext(),
            textSize
        )
    }


    /**
     * Padding as a fraction of the map size. For example, a portrait map 1080 px wide gets 1080 *
     * 0.2 = 216 px of padding.
     */
    private val mapMarginScale = 0.2
    private val textSize = 18
    private val infoAdapter: AbstractClusterInfoAdapter<AudioMarker> by lazy {
        AudioPlaceInfoWindowAdapter(requireContext())
    }

    /**
     * Opens the detail screen of the place whose marker info window was tapped.
     */
    private fun onInfoWindowClick(itemId: ItemId) {
        navigation.openPlaceDetail(itemId)
    }

    override fun onViewStateRestored(savedInstanceState: Bundle?) {
        super.onViewStateRestored(savedInstanceState)
        val context = requireContext()
        // Rebuilt on every restore, so `updateMarkers` always starts from an empty item list for a
        // new view. An info window click passes the marker's `itemId` on to the place detail
        // screen.
        poiCreator = PoiCreator(
            mapView = mapView,
            context = context,
            infoWindowAdapter = infoAdapter,
            minClusterSize = 100,
            onInfoWindowClickListener = { marker, _ -> onInfoWindowClick(marker.itemId) },
            onMarkerClickListener = { true },
            iconGenerator = createIconGenerator()
        )
        wasCentered = false
        // Null emissions are skipped, so `onNewAudioGuideResponse` only ever receives a real view
        // state.
        audioGuideViewModel.viewStateData.observeSkipNull(
            lifecycleOwner = viewLifecycleOwner,
            onValue = ::onNewAudioGuideResponse
        )
        // Each trace emission adds one more tile overlay, drawn in the theme's `colorError` at
        // width 1.5.
        audioGuideViewModel.tripTraceLiveData.observeSkipNull(viewLifecycleOwner) { mapSegments ->
            val styling = RouterStylist.OneColorStyling(
                selectedColor = loadColorAttr(R.attr.colorError),
                width = 1.5f
            )
            val tileProvider = RouterTileProvider(
                segments = mapSegments,
                routerStylist = styling
            )
            val tileOverlayOptions = TileOverlayOptions().tileProvider(tileProvider)
            mapView.runOnMap { it.addTileOverlay(tileOverlayOptions) }
        }
        // Caps zoom at level 19 and hides the map toolbar.
        mapView.runOnMap {
            it.setMaxZoomPreference(19f)
            it.uiSettings.isMapToolbarEnabled = false
        }
        // Called after the observers above are registered, so the resulting states and trace reach
        // them.
        audioGuideViewModel.load(ApplicationPreferences.AUDIOGUIDE_TRIP_RESERVE_ID)

        // Moves the map layer button below the status bar. Its top margin is the system top inset
        // plus 16 dp; with a 63 px inset at density 2.625 that gives 63 + 42 = 105 px. The insets
        // are returned unchanged.
        requireView().setOnApplyWindowInsetsListener { _, insets ->
            val mapLayerBtnView = requireView().findViewById<View>(R.id.map_layer_button)
            val mapLayerBtnParams = mapLayerBtnView.layoutParams as ViewGroup.MarginLayoutParams
            mapLayerBtnParams.topMargin = insets.systemWindowInsetTop + dip(16)
            mapLayerBtnView.layoutParams = mapLayerBtnParams
            insets
        }
        setupUserLocation()
    }
    /**
     * Links the user location position and the location button to the shared
     * `UserLocationViewModel`.
     */
    private fun setupUserLocation() {
        prepareUserLocationPosition(userLocationViewModel)
        val locationButton: UserLocationButton = requireView().findViewById(R.id.location_button)
        prepareUserLocationButton(
            userLocationButton = locationButton,
            userLocationViewModel = userLocationViewModel,
        )
    }

    /**
     * States that are still loading or have failed are ignored, so the markers and camera keep
     * their last good content.
     */
    internal fun onNewAudioGuideResponse(
        audioGuideViewState: AudioGuideMapViewState
    ) {
        if (audioGuideViewState.showLoading || audioGuideViewState.showError) {
            return
        }
        val audioItems = audioGuideViewState.audioMapItems
        updateMarkers(audioItems)

        // Centers only on the first usable state, so later updates do not move the camera the user
        // has placed.
        if (!wasCentered) {
            centerCamera(audioItems)
            wasCentered = true
        }
    }

    /**
     * Accepts `AudioMapItem` lists because they are usable as `LatLngAlt`. Only latitude and
     * longitude go into the bounds; altitude is dropped.
     */
    private fun centerCamera(audioItems: List<LatLngAlt>) {
        val boundsBuilder = LatLngBounds.builder()
        for (item in audioItems) {
            boundsBuilder.include(LatLng(item.latitude, item.longitude))
        }
        // With no places the builder holds no points, so no camera update is made.
        if (audioItems.isNotEmpty()) {
            mapView.runOnMap { googleMap ->
                val mapPaddingPx =
                    if (resources.configuration.orientation == Configuration.ORIENTATION_PORTRAIT) {
                        mapView.width * mapMarginScale
                    } else {
                        mapView.height * mapMarginScale
                    }
                val mapPadding = mapPaddingPx.toInt()

                val cameraUpdate = TreespotApplication.cameraUpdateCreator.getCameraUpdate(
                    mapPadding,
                    boundsBuilder
                )
                // Jumps without animation.
                googleMap.safeUpdate(cameraUpdate, animate = false)
            }
        }
    }

    /**
     * The first non-empty list replaces the items directly. Each marker's `position` is its
     * 0-based index in that list, and that index is drawn as the marker number. Once items exist,
     * changes are applied on the cluster manager through
     * `AudioGuideMapFragmentUpdateMarkersClosure2`. An empty list leaves the items empty, so the
     * next list is assigned directly again.
     */
    private fun updateMarkers(
        audioItems: List<AudioMapItem>
    ) {
        if (poiCreator.items.isEmpty()) {
            poiCreator.items = audioItems.mapIndexed { index, item ->
                AudioMarker(
                    itemId = item.itemId,
                    placeName = item.name,
                    placeLongitude = item.longitude,
                    placeLatitude = item.latitude,
                    position = index,
                    visited = item.isVisited
                )
            }
        } else {
            poiCreator.runOnClusterManager(AudioGuideMapFragmentUpdateMarkersClosure2(audioItems, this))
        }
    }

    /**
     * Sets the cluster background to the theme's `colorSecondary` and the cluster stroke to black
     * on the lazily created generator. It then returns that same instance.
     */
    private fun createIconGenerator(): IconGenerator<AudioMarker> {
        val iconStyleBuilder = IconStyle.Builder(requireContext())
        val context = requireContext()
        iconStyleBuilder.setClusterBackgroundColor(
            ContextCompat.getColor(
                context,
                context.getAttrColorRes(pl.norririo.treespot.treespotaudioguide.R.attr.colorSecondary)
            )
        )
        iconStyleBuilder.setClusterStrokeColor(Color.BLACK)
        return audioGuideIconGenerator.apply {
            this.setIconStyle(iconStyleBuilder.build())
        }
    }

    /**
     * Bitmap for an unvisited place: the normal marker drawable with `index` written on it in
     * white at size 16.
     */
    internal fun setNormalMarkerBitmap(index: Int): Bitmap {
        val context = requireContext()
        return MarkerUtils.createTextMarkerOption(context, index, R.drawable.marker_audio_guide_normal, Color.WHITE, 16)
    }

    /**
     * Bitmap for a visited place: the visited drawable, with no number.
     */
    internal fun setVisitedMarkerBitmap(): Bitmap {
        val context = requireContext()
        return MarkerUtils.createMarkerOption(context, R.drawable.marker_audio_guide_visited)
    }
}
