/*
 * Runs the cumulative map screen as one activity that implements every port its fragments call,
 * and forwards each call to the navigation controller or to one of five view models. Intent extras
 * set up the start: an entry destination, a route provider, a map policy and an optional end point
 * for navigation. CumulativeMapFeatureViewModel sends back view effects, which become either a
 * jump to route detail or a camera move. Results from other activities are passed on to observers
 * of resultLiveData and to the drawer.
 */
package pl.norririo.treespot.trailNetworkMap.cumulative

import android.content.Intent
import android.os.Bundle
import android.view.Gravity
import androidx.appcompat.app.AppCompatActivity
import androidx.drawerlayout.widget.DrawerLayout
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.navigation.NavOptions
import androidx.navigation.fragment.findNavController
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.viewModel
import pl.norririo.framework.core.activityResult.ActivityResult
import pl.norririo.framework.core.activityResult.ActivityResultProvider
import pl.norririo.framework.core.base.DrawerMenuView
import pl.norririo.framework.core.destination.getNavigationDestination
import pl.norririo.framework.core.id.Id
import pl.norririo.library.latLngAlt.LatLngAlt
import pl.norririo.library.lifecycledObject.LifecycledObject
import pl.norririo.library.mvvm.architecture.liveData.observeEvent
import pl.norririo.library.mvvm.architecture.liveData.postEvent
import pl.norririo.library.navigationEngine.navigation.Navigation
import pl.norririo.library.photo_utils_library.Photo
import pl.norririo.library.view_utils_library.dip
import pl.norririo.library.view_utils_library.insets.Insets
import pl.norririo.library.view_utils_library.insets.InsetsProvider
import pl.norririo.library.view_utils_library.insets.ViewInsetsProvider
import pl.norririo.map_engine.cameraUpdate.CameraPositionUpdate
import pl.norririo.treespot.appGuide.map.cumulative.route.detail.MapRouteDetailPort
import pl.norririo.treespot.appGuide.map.cumulative.route.detail.panelViews.poView.RouteDetailPoiViewPort
import pl.norririo.treespot.application_core.app.AppNavigation
import pl.norririo.treespot.application_core.app.AppNavigationFactory
import pl.norririo.treespot.application_core.app.AppNavigationProvider
import pl.norririo.treespot.application_core.drawer.DrawerNavigation
import pl.norririo.treespot.coretreespotbridge.extensions.getLatLngAlt
import pl.norririo.treespot.guideCommon.cumulativeMap.CumulativeMapAnimatePolicy
import pl.norririo.treespot.guideCommon.cumulativeMap.CumulativeMapLoadPolicy
import pl.norririo.treespot.guideCommon.cumulativeMap.CumulativeMapPolicy
import pl.norririo.treespot.search.results.SearchResultSelectedLocation
import pl.norririo.treespot.trailNetworkMap.R
import pl.norririo.treespot.trailNetworkMap.cumulative.map.CumulativeMapPort
import pl.norririo.treespot.trailNetworkMap.cumulative.map.CumulativeMapViewModel
import pl.norririo.treespot.trailNetworkMap.cumulative.routeDetail.MapRouteViewModel
import pl.norririo.treespot.trailNetworkMap.cumulative.routeDetail.navigation.NavigationPort
import pl.norririo.treespot.trailNetworkMap.cumulative.toolbar.CumulativeMapToolbarPort
import pl.norririo.treespot.trailNetworkMap.cumulative.toolbar.CumulativeMapToolbarViewModel
import pl.norririo.treespot.trailNetworkMap.cumulative.viewData.CumulativeFeatureViewEffect
import pl.norririo.treespot.trailNetworkMap.mapRoute.MapRoute
import pl.norririo.treespot.trailNetworkMap.mapRoute.MapRouteProvider
import pl.norririo.treespot.trailNetworkMap.navigation.MapNavigationPort
import pl.norririo.treespot.trailNetworkMap.navigation.MapNavigationViewModel

class CumulativeMapFeatureActivity : AppCompatActivity(R.layout.activity_cumulative_map),
    InsetsProvider,
    ActivityResultProvider,
    CumulativeMapToolbarPort,
    CumulativeMapPort,
    MapRouteDetailPort,
    MapNavigationPort,
    NavigationPort,
    RouteDetailPoiViewPort,
    AppNavigationProvider,
    DrawerMenuView {
    /**
     * Each onActivityResult call posts its result here, so anything reading it through
     * ActivityResultProvider can react to results delivered to this activity.
     */
    override val resultLiveData: MutableLiveData<LifecycledObject<ActivityResult>> = MutableLiveData()
    private val navFactory by inject<AppNavigationFactory>()

    /**
     * Lazy because the nav host fragment exists only after super.onCreate inflates the layout
     * passed to the constructor. The !! throws if that layout has no nav_host_container.
     */
    private val navController by lazy {
        supportFragmentManager.findFragmentById(R.id.nav_host_container)!!.findNavController()
    }
    override val appNavigation: AppNavigation by lazy {
        navFactory.fromContext(this)
    }
    /**
     * These view models are created through Koin and scoped to this activity. Each port method
     * below calls into one of them.
     */
    private val featureViewModel: CumulativeMapFeatureViewModel by viewModel()
    private val navigationViewModel: MapNavigationViewModel by viewModel()
    private val routeDetailViewModel: MapRouteViewModel by viewModel()
    private val mapViewModel: CumulativeMapViewModel by viewModel()
    private val toolbarViewModel: CumulativeMapToolbarViewModel by viewModel()
    /**
     * Assigned in setupDrawer during onCreate. onActivityResult reads it, so the drawer must be
     * set up before any result can arrive.
     */
    private lateinit var drawerNavigation: DrawerNavigation
    /**
     * Lazy for the same reason as navController: the DrawerLayout root can only be found after the
     * layout is inflated.
     */
    override val insetsLiveData: LiveData<Insets> by lazy {
        ViewInsetsProvider(
            findViewById<DrawerLayout>(R.id.cumulative_map_root)
        )
    }
    /**
     * The getter reads the extras again on every access. When no policy extra is present, each
     * read builds a new default policy object.
     */
    override val policy: CumulativeMapPolicy
        get() = intent.extras?.getCumulativeMapPolicy() ?: run {
            createDefaultPolicy()
        }

    /**
     * setupViewModel runs first so the effect observer is in place before loadFromProvider can
     * emit. The entry destination and navigation point are applied only on a fresh start, because
     * on recreation the NavController restores its own back stack and navigating again would stack
     * duplicate destinations. The route provider is loaded on every creation.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setupViewModel()
        if (savedInstanceState == null) setupEntryDestination()
        setupRouteProvider()
        setupDrawer()
        if (savedInstanceState == null) setupNavigationPosition()
        setupNavControllerListener()
    }

    private fun setupNavControllerListener() {
        // Leaving the navigation fragment for any other destination clears the point selection
        // state, so the next visit starts without a half-picked selection.
        navController.addOnDestinationChangedListener { _, destination, _ ->
            if (destination.id != R.id.mapNavigationFragment) {
                navigationViewModel.clearSelectPointState()
            }
        }
    }

    private fun setupNavigationPosition() {
        // Runs after setupEntryDestination, so when both extras are present the navigation
        // fragment is opened on top of the entry destination.
        intent?.extras?.getLatLngAlt()?.let {
            selectEndNavigationPoint(it)
        }
    }

    private fun setupDrawer() {
        drawerNavigation = DrawerNavigation(
            appNavigation,
            this,
        )
        drawerNavigation.initClicks(
            findViewById(R.id.layout_drawer)
        )
    }

    private fun setupRouteProvider() {
        intent?.extras?.getParcelable<MapRouteProvider>(
            "map_route_provider"
        )?.let {
            featureViewModel.loadFromProvider(it)
        }
    }

    private fun setupEntryDestination() {
        // -1 means no entry destination was passed
        intent.extras?.getNavigationDestination()?.takeIf { it != -1 }?.let {
            navController.navigate(it)
        }
    }

    /**
     * The default policy loads places and trips and animates the camera to the route network. The
     * 25 dp value is converted to pixels through dip before it is passed in.
     */
    private fun createDefaultPolicy(): CumulativeMapPolicy {
        val places = listOf<CumulativeMapLoadPolicy>(
            CumulativeMapLoadPolicy.Places(),
            CumulativeMapLoadPolicy.Trip()
        )
        val mapAnimatePolicy: CumulativeMapAnimatePolicy = CumulativeMapAnimatePolicy.ToRouteNetwork(
            dip(25),
            true
        )

        return CumulativeMapPolicy(
            mapAnimatePolicy,
            places,
        )
    }

    /**
     * Opens the navigation fragment before delivering the point. The location is wrapped as a
     * SearchResultSelectedLocation, the same type the end-point search result path takes.
     */
    override fun selectEndNavigationPoint(latLng: LatLngAlt) {
        openNavigation()
        navigationViewModel.onEndPointResultSelected(SearchResultSelectedLocation(latLng, Photo.Url("")))
    }

    private fun setupViewModel() {
        // Effects are delivered to resolveViewEffect only while this activity's lifecycle allows
        // observation.
        featureViewModel.effectData.observeEvent(
            this,
            ::resolveViewEffect
        )
    }

    private fun resolveViewEffect(viewEffect: CumulativeFeatureViewEffect) {
        when (viewEffect) {
            is CumulativeFeatureViewEffect.MapRouteLoaded -> onMapRouteLoaded(viewEffect.mapRoute)
            is CumulativeFeatureViewEffect.MoveToPosition -> {
                // Fixed zoom of 12.0 with the animate flag set, so a MoveToPosition effect always
                // lands at the same zoom, whatever the current zoom is.
                CameraPositionUpdate.ToPointZoom(
                    viewEffect.position,
                    12.0,
                    true
                ).let {
                    mapViewModel.updateCamera(it)
                }
            }
        }
    }

    private fun onMapRouteLoaded(mapRoute: MapRoute) {
        // Pops everything above the toolbar fragment but keeps the toolbar fragment itself. As a
        // result, opening a second route replaces the current route detail instead of stacking on
        // top of it.
        val navOptions = NavOptions.Builder()
            .setPopUpTo(R.id.cumulativeMapToolbarFragment, false)
            .build()
        navController.navigate(
            R.id.action_open_routeDetail,
            null,
            navOptions
        )
        // The route is given to both view models after navigating. The detail panel and the map
        // overlay then show the same route.
        routeDetailViewModel.mapRouteSelected(mapRoute)
        mapViewModel.mapRouteSelected(mapRoute)
    }

    override fun openPoiFilter() {
        navController.navigate(R.id.action_open_mapModifiers)
    }

    override fun openTripFilter() {
        navController.navigate(R.id.action_open_tripMapModifiers)
    }

    override fun openNavigation() {
        navController.navigate(R.id.action_open_navigationFragment)
    }

    /**
     * A tap on an empty spot of the map shows or hides the toolbar.
     */
    override fun onEmptyPlaceInMapClicked() {
        toolbarViewModel.toggle()
    }

    override fun moveToPlace(placeId: Id) {
        featureViewModel.moveToPlace(placeId)
    }

    /**
     * Place and trip details open through AppNavigation rather than the local nav graph, so they
     * leave this map screen.
     */
    override fun selectPlace(placeId: Id) {
        appNavigation.openPlaceDetail(placeId)
    }

    override fun startNavigation(navigation: Navigation) {
        routeDetailViewModel.startNavigation(navigation)
    }

    override fun selectTrip(tripId: Id) {
        appNavigation.openTripDetail(tripId)
    }

    /**
     * Undoes onMapRouteLoaded: returns to the toolbar fragment and removes the route from the map.
     */
    override fun deselectTrip() {
        navController.popBackStack(
            R.id.cumulativeMapToolbarFragment,
            false
        )
        mapViewModel.mapRouteDeselected()
    }

    override fun stopNavigation() {
        routeDetailViewModel.stopNavigation()
    }

    /**
     * A route shown from a port follows the same path as a MapRouteLoaded effect.
     */
    override fun showMapRoute(mapRoute: MapRoute) {
        onMapRouteLoaded(mapRoute)
    }

    override fun swapNavigationPoints() {
        mapViewModel.swapNavigationPoints()
    }

    override fun endNavigationPositionSelected(position: LatLngAlt) {
        mapViewModel.showEndNavigationPoint(position)
    }

    override fun startNavigationPositionSelected(position: LatLngAlt) {
        mapViewModel.showStartNavigationPoint(position)
    }

    override fun startNavigationPositionCleared() {
        mapViewModel.hideStartNavigationPoint()
    }

    override fun endNavigationPositionCleared() {
        mapViewModel.hideEndNavigationPoint()
    }

    /**
     * Each result is sent two ways: posted for fragments and other observers, and handed to the
     * drawer's own handling.
     */
    override fun onActivityResult(
        requestCode: Int,
        resultCode: Int,
        data: Intent?
    ) {
        super.onActivityResult(
            requestCode,
            resultCode,
            data
        )
        resultLiveData.postEvent(ActivityResult(requestCode, resultCode, data))
        drawerNavigation.onActivityResult(requestCode, resultCode, data)
    }

    /**
     * The same DrawerLayout root that supplies insets also holds the menu, which slides in from
     * the start edge.
     */
    override fun openMenu() {
        findViewById<DrawerLayout>(R.id.cumulative_map_root).openDrawer(Gravity.START)
    }

    override fun closeMenu() {
        findViewById<DrawerLayout>(R.id.cumulative_map_root).closeDrawer(Gravity.START)
    }
}
