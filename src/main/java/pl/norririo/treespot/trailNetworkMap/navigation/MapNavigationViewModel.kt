/*
 * Drives a map screen where the user picks a start and an end point and asks for a walking route
 * between them. Each user action becomes a MapNavigationViewResult posted to mutableResultData,
 * which init wires into stateData with a default state and MapNavigationViewModelClosure. One-shot
 * outcomes, such as cleared points or a found route, go out through effectData instead. A picked
 * SearchResult is resolved by mapToSelectedNavigationPoint into a SelectedNavigationPoint, then
 * posted as a Selected result and, if it has coordinates, as a position effect. startNavigation
 * reads both chosen positions from the current state, builds a new router graph from all segments
 * and turns the found route into a MapRoute.
 */
package pl.norririo.treespot.trailNetworkMap.navigation

import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import kotlin.time.Duration.Companion.milliseconds
import kotlin.time.Duration.Companion.minutes
import kotlinx.coroutines.launch
import pl.norririo.coroutinedispatchers.DispatcherProvider
import pl.norririo.framework.core.init.Core
import pl.norririo.framework.core_treespot_framework.configuration.TreespotApplication
import pl.norririo.framework.core_treespot_framework.router.RouteFinderFactory
import pl.norririo.library.android_utils_library.location.toLatLngAlt
import pl.norririo.library.coroutineLocation.provider.waitForLocation
import pl.norririo.library.coroutinePermission.CoroutinePermissions
import pl.norririo.library.latLngAlt.LatLng
import pl.norririo.library.latLngAlt.LatLngAlt
import pl.norririo.library.lifecycledObject.LifecycledObject
import pl.norririo.library.mvvm.architecture.error.OngoingRequest
import pl.norririo.library.mvvm.architecture.liveData.changeValue
import pl.norririo.library.mvvm.architecture.liveData.postEvent
import pl.norririo.library.mvvm.architecture.liveData.scanMap
import pl.norririo.library.mvvm.architecture.viewModel.BaseCoroutineViewModel
import pl.norririo.library.navigationEngine.configuration.NavigationConfiguration
import pl.norririo.library.navigationEngine.foundRoute.FoundRoute
import pl.norririo.library.navigationEngine.landmark.Landmark
import pl.norririo.library.navigationEngine.navigation.NavigationTypes
import pl.norririo.library.navigationRouterLibrary.navigationModel.NavigationNode
import pl.norririo.library.navigationRouterLibrary.navigationModel.NavigationPoint
import pl.norririo.library.navigationRouterLibrary.navigationModel.NavigationSegment
import pl.norririo.library.navigationRouterLibrary.speed.SpeedMap
import pl.norririo.library.photo_utils_library.Photo
import pl.norririo.library.searchLibrary.engine.SearchEngine
import pl.norririo.library.searchLibrary.result.DefaultSearchResult
import pl.norririo.library.searchLibrary.result.SearchResult
import pl.norririo.library.units.distance.kilometers
import pl.norririo.library.units.distance.meters
import pl.norririo.treespot.appMap.poi.Poi
import pl.norririo.treespot.application_core.LocationRequests
import pl.norririo.treespot.coretreespotbridge.router.node.RouteNode
import pl.norririo.treespot.coretreespotbridge.router.point.RoutePoint
import pl.norririo.treespot.coretreespotbridge.router.segment.RouteSegment
import pl.norririo.treespot.guideCommon.item.BasePositionableItem
import pl.norririo.treespot.guideCommon.item.ItemId
import pl.norririo.treespot.guideCommon.place.repository.PlaceRepository
import pl.norririo.treespot.guideCommon.search.result.SearchResultLocation
import pl.norririo.treespot.guideCommon.search.result.SearchResultPlace
import pl.norririo.treespot.guideCommon.search.result.SearchResultTrip
import pl.norririo.treespot.guideCommon.segment.SegmentWithAttribute
import pl.norririo.treespot.guideCommon.segment.StylableSegment
import pl.norririo.treespot.guideCommon.segment.attribute.SegmentAttribute
import pl.norririo.treespot.guideCommon.trip.repository.TripRepository
import pl.norririo.treespot.search.results.SearchResultSelectFromMap
import pl.norririo.treespot.search.results.SearchResultSelectedLocation
import pl.norririo.treespot.search.results.SearchResultUserLocation
import pl.norririo.treespot.trailNetworkMap.R
import pl.norririo.treespot.trailNetworkMap.mapRoute.MapRoute
import pl.norririo.treespot.trailNetworkMap.mapRoute.MapRouteDetailConnection
import pl.norririo.treespot.trailNetworkMap.navigation.legacy.RouterRouteFinder
import pl.norririo.treespot.trailNetworkMap.navigation.viewData.MapNavigationViewEffect
import pl.norririo.treespot.trailNetworkMap.navigation.viewData.MapNavigationViewResult
import pl.norririo.treespot.trailNetworkMap.navigation.viewData.MapNavigationViewState

/**
 * Both points must be Position entries in the state before startNavigation can produce a route;
 * map and POI taps pick a point only while the selecting mode is START or END.
 */
class MapNavigationViewModel(
    private val routeFinderFactory: RouteFinderFactory,
    private val search: SearchEngine,
    private val tripRepository: TripRepository,
    private val placeRepository: PlaceRepository,
    private val speedMap: SpeedMap
) : BaseCoroutineViewModel() {

    /**
     * Kept as a MediatorLiveData so init can hand it to scanMap together with mutableResultData.
     */
    private val mutableStateData = MediatorLiveData<MapNavigationViewState>()
    val stateData: LiveData<MapNavigationViewState> = mutableStateData

    /**
     * Input side of the state: each result posted here feeds the next state, and it is not
     * exposed, so the view sees only stateData.
     */
    private val mutableResultData = MutableLiveData<MapNavigationViewResult>()

    /**
     * postEvent wraps each effect in a LifecycledObject; the field is internal, so other code in
     * this module can post to it too.
     */
    internal val mutableEffectData = MutableLiveData<LifecycledObject<MapNavigationViewEffect>>()
    val effectData: LiveData<LifecycledObject<MapNavigationViewEffect>> = mutableEffectData

    /**
     * Kotlin runs initializers in declaration order, so this block runs before the debounce fields
     * below exist; it only uses fields declared above it.
     */
    init {
        mutableStateData.scanMap(
            MapNavigationViewState(),
            mutableResultData,
            MapNavigationViewModelClosure(this)
        )
    }

    /**
     * Start and end searches each get their own debouncer, so typing in one field does not disturb
     * a pending query for the other.
     */
    private val startPointDebounce = DebounceLaunch(this)
    private val endPointDebounce = DebounceLaunch(this)

    /**
     * Fixed entries shown in place of search hits when a field is cleared: pick on the map, or use
     * the user location.
     */
    private val customs: List<DefaultSearchResult> = listOf(
        SearchResultSelectFromMap,
        SearchResultUserLocation
    )

    /**
     * Falls back to NONE while stateData has no value yet, so taps before the first state are not
     * consumed.
     */
    private val selectingNavigationState: SelectingNavigationPointState
        get() = stateData.value?.selectingNavigationPointState ?: SelectingNavigationPointState.NONE

    /**
     * Reducer step: one previous state and one result give the next state, with the logic in each
     * result's toViewState.
     */
    internal fun mapResultToState(
        lastState: MapNavigationViewState,
        result: MapNavigationViewResult
    ): MapNavigationViewState {
        return result.toViewState(lastState)
    }

    fun queryForStartPoint(query: String) {
        // Waits 200 ms before querying; the hits are sent with postValue because the block may
        // finish off the main thread.
        startPointDebounce.launch(200.milliseconds) {
            val searchResult = search.query(query)
            mutableResultData.postValue(MapNavigationViewResult.StartPointLoaded(searchResult))
        }
    }

    fun queryForEndPoint(query: String) {
        endPointDebounce.launch(200.milliseconds) {
            val searchResult = search.query(query)
            mutableResultData.postValue(MapNavigationViewResult.EndPointLoaded(searchResult))
        }
    }

    /**
     * Runs on the IO dispatcher; anything thrown inside the try ends up in error and is handed to
     * OngoingRequest with the closure below.
     */
    fun startNavigation() {
        launch(DispatcherProvider.IO) {
            var error: Throwable? = null
            try {
                // A Message point fails this cast and a missing point fails the !! below; both
                // throws are caught, so they are reported through OngoingRequest rather than
                // ending the coroutine.
                val startPoint = mutableStateData.value?.selectedStartPoint as SelectedNavigationPoint.Position?
                val endPoint = mutableStateData.value?.selectedEndPoint as SelectedNavigationPoint.Position?

                val segments = TreespotApplication.controlledRouter.getAllSegments()

                // A new finder is built on every call from all segments the router holds now, so
                // it reflects the latest segments at the cost of rebuilding the graph each time.
                val routeFinder = createNew(
                    segments = segments,
                    speedMap = speedMap
                )
                // The waypoints are passed in the order start, end, with foot as the navigation
                // type.
                val route = routeFinder.find(
                    NavigationTypes.foot,
                    arrayOf<LatLng>(startPoint!!.position, endPoint!!.position)
                )

                // A route that is not correct gives only the CouldntFindRoute effect, and no
                // MapRoute is built.
                if (route.isCorrect()) {
                    pushFoundMapRoute(route, startPoint, endPoint)
                } else {
                    mutableEffectData.postEvent(MapNavigationViewEffect.CouldntFindRoute)
                }
            } catch (e: Throwable) {
                error = e
            }
            OngoingRequest(error, false).catch(MapNavigationViewModelStartNavigationClosure1x2(this@MapNavigationViewModel))
        }
    }

    /**
     * Builds the shared nodes first, then the segments that link them, and wraps them in a finder
     * with a 20 km maximum distance.
     */
    private fun createNew(
        segments: List<RouteSegment>,
        speedMap: SpeedMap,
    ): RouterRouteFinder {

        // Collects the non-null end nodes of every segment and keys them by id; a node shared by
        // several segments is kept once (the last one seen), so all segments touching it share one
        // NavigationNode.
        val nodeMap = segments.flatMap {
            listOfNotNull(it.startNode, it.endNode)
        }
            .associateBy { it.id }
            .mapValues { it.value.toNavigationNode() }

        val navigationSegments = segments.map { it.toNavigationSegment(nodeMap) }
        return RouterRouteFinder(
            segments = navigationSegments,
            speedMap = speedMap,
            maxDistance = 20.kilometers
        )
    }

    /**
     * Both startNodeId and endNodeId must be keys in nodeMap, otherwise getValue throws
     * NoSuchElementException; a segment whose node object is null while its id is set hits this.
     */
    private fun RouteSegment.toNavigationSegment(nodeMap: Map<Int, NavigationNode>): NavigationSegment {

        val points = currentPoints.map { it.toNavigationPoint() }

        val navigationStartNode = nodeMap.getValue(startNodeId)
        val navigationEndNode = nodeMap.getValue(endNodeId)

        val navigationSegment = NavigationSegment(
            id = id,
            startNode = navigationStartNode,
            endNode = navigationEndNode,
            points = points,
            weight = weight
        )

        // Adding the segment to both end nodes is what links the graph; without these adds the
        // nodes would have no segments to follow.
        navigationStartNode.segments.add(navigationSegment)
        navigationEndNode.segments.add(navigationSegment)

        // hidden is copied after construction because the constructor call above does not take it.
        navigationSegment.hidden = hidden

        return navigationSegment
    }

    private fun RoutePoint.toNavigationPoint() = NavigationPoint(
        latLngAlt = LatLngAlt.create(latitude = latitude, longitude = longitude, altitude = altitude)
    )

    /**
     * position must be non-null; only latitude and longitude are carried over, so altitude is
     * whatever LatLngAlt.create uses when it is not given.
     */
    private fun RouteNode.toNavigationNode() = NavigationNode(
        id = id,
        position = LatLngAlt.create(position!!.latitude, position!!.longitude)
    )

    /**
     * Turns a found route into a single-segment MapRoute and emits it as the
     * OnNavigationRouteCreated effect.
     */
    private fun pushFoundMapRoute(
        foundRoute: FoundRoute,
        startPoint: SelectedNavigationPoint.Position,
        endPoint: SelectedNavigationPoint.Position
    ) {
        // The trace is copied point by point into one RouteSegment, with altitude mapped to
        // elevation, so the map can draw it as a normal segment.
        val segment = RouteSegment(id = -1)
        segment.setPoints(foundRoute.trace.points.map {
            RoutePoint(latitude = it.latitude, longitude = it.longitude, elevation = it.altitude, id = -1)
        })

        val result = StylableSegment.Normal(segment)

        val segmentAttribute = SegmentAttribute.createEmpty(1)

        val segmentsWithAttributes = listOf(SegmentWithAttribute(result, segmentAttribute))

        // Sums the gaps between neighbouring trace points: for A, B, C with A–B 300 m and B–C 200
        // m the total is 500 m, which then gives 0.5 / 5 * 60 = 6 minutes; an empty or one-point
        // trace gives 0 m and 0 minutes.
        val distance = foundRoute.trace.points.windowed(2).fold(0.meters) { acc, (start, end) ->
            acc + end.distanceToPoint(start)
        }

        // walking time at 5 km/h
        val estimatedNavigationTime =
            (distance.inKilometers / 5.0 * 60.0).minutes

        // The finish landmark sits on the last trace point; an empty trace gets no landmarks.
        val landmarks = if (foundRoute.trace.isNotEmpty())
            listOf(Landmark.Finish(foundRoute.trace.points.last()))
        else
            listOf()

        // The name joins both point names, for example "Home - Lake", and the detail connection
        // marks the route as one whose detail cannot be opened.
        val route = MapRoute(
            name = "${startPoint.name} - ${endPoint.name}",
            icon = Photo.Resource(R.drawable.navigation_icon),
            measuredWalkingTime = estimatedNavigationTime,
            measuredDistance = distance,
            mapSegments = segmentsWithAttributes,
            thumbnailImages = emptyList(),
            mapRouteDetail = MapRouteDetailConnection.CannotStartDetail,
            measuredNavigation = foundRoute.createNavigation(
                additionalPois = landmarks,
                configuration = NavigationConfiguration()
            ),
            null
        )

        mutableEffectData.postEvent(MapNavigationViewEffect.OnNavigationRouteCreated(route))
    }

    /**
     * Resolves the result in a coroutine; select-from-map resolves to null, so for it only the
     * selecting mode changes, to START.
     */
    fun onStartPointResultSelected(result: SearchResult) {
        launch {
            val selectedPoint = mapToSelectedNavigationPoint(result)
            // A null point, from select-from-map or an unknown result type, posts no
            // StartPointSelected result.
            if (selectedPoint != null) {
                mutableResultData.postValue(MapNavigationViewResult.StartPointSelected(selectedPoint))
            }
            // A Message point, such as a location error, reaches the state but gives no position
            // effect because it has no coordinates.
            val position = (selectedPoint as? SelectedNavigationPoint.Position)?.position
            dispatchStartPointSelected(position)

            // Entering this mode makes the next onMapClicked or onPoiClicked fill in the start
            // point.
            if (result == SearchResultSelectFromMap) {
                mutableResultData.changeValue(
                    MapNavigationViewResult.SelectNavigationPointStateChanged(
                        SelectingNavigationPointState.START
                    )
                )
            }
        }
    }

    /**
     * Mirrors onStartPointResultSelected for the end point; select-from-map switches the mode to
     * END.
     */
    fun onEndPointResultSelected(result: SearchResult) {
        launch {
            val selectedPoint = mapToSelectedNavigationPoint(result)
            if (selectedPoint != null) {
                mutableResultData.postValue(MapNavigationViewResult.EndPointSelected(selectedPoint))
            }

            val position = (selectedPoint as? SelectedNavigationPoint.Position)?.position
            dispatchEndPointSelected(position)

            if (result == SearchResultSelectFromMap) {
                mutableResultData.changeValue(
                    MapNavigationViewResult.SelectNavigationPointStateChanged(
                        SelectingNavigationPointState.END
                    )
                )
            }
        }
    }

    /**
     * Resets the start suggestions to the custom entries and tells the view to remove the start
     * position.
     */
    fun clearStartSelection() {
        mutableResultData.postValue(MapNavigationViewResult.StartPointLoaded(customs))
        mutableEffectData.postEvent(MapNavigationViewEffect.StartPositionCleared)
    }

    fun clearEndSelection() {
        mutableResultData.postValue(MapNavigationViewResult.EndPointLoaded(customs))
        mutableEffectData.postEvent(MapNavigationViewEffect.EndPositionCleared)
    }

    /**
     * A null position comes from a null or Message point and emits no effect.
     */
    private fun dispatchEndPointSelected(position: LatLngAlt?) {
        if (position == null) return
        mutableEffectData.postEvent(MapNavigationViewEffect.EndPositionSelected(position))
    }

    private fun dispatchStartPointSelected(position: LatLngAlt?) {
        if (position == null) return
        mutableEffectData.postEvent(MapNavigationViewEffect.StartPositionSelected(position))
    }

    /**
     * Trips and places are loaded from their repositories, locations and map picks carry their own
     * position, user location waits for a fix, and select-from-map or any other type gives null.
     */
    private suspend fun mapToSelectedNavigationPoint(result: SearchResult): SelectedNavigationPoint? {
        return when (result) {
            is SearchResultTrip -> onTripSelected(result)
            is SearchResultPlace -> onPlaceSelected(result)
            is SearchResultLocation -> onLocationSelected(result)
            is SearchResultSelectedLocation -> SelectedNavigationPoint.Position(
                position = result.latLng,
                name = result.selectedResultText.getText(Core.appContext)
            )
            is SearchResultUserLocation -> onUserLocationSelected()
            is SearchResultSelectFromMap -> null
            else -> null
        }
    }

    /**
     * Waits for a fix with the fast location request and the shared permission helper; a null fix
     * becomes a Message holding a localized error text.
     */
    private suspend fun onUserLocationSelected(): SelectedNavigationPoint {
        val alt = waitForLocation(
            LocationRequests.fastLocationRequest,
            CoroutinePermissions.instance,
            3
        ).toLatLngAlt()
        return if (alt != null) {
            // The shown name is the position itself, written in geographic coordinate format.
            val name = alt.toGeographicCoordinateFormat()
            SelectedNavigationPoint.Position(alt, name)
        } else {
            val message = Core.appContext.getString(R.string.msg_location_error)
            SelectedNavigationPoint.Message(message)
        }
    }

    private fun onLocationSelected(searchResultLocation: SearchResultLocation): SelectedNavigationPoint {
        return SelectedNavigationPoint.Position(
            position = searchResultLocation.location.position,
            name = searchResultLocation.location.name
        )
    }

    /**
     * The place must exist in placeRepository; a missing one fails the !! and the exception leaves
     * the launched coroutine.
     */
    private suspend fun onPlaceSelected(searchResultPlace: SearchResultPlace): SelectedNavigationPoint {
        val place = placeRepository.getPlace(ItemId.fromId(searchResultPlace.id))!!
        return SelectedNavigationPoint.Position(place.position, place.name)
    }

    private suspend fun onTripSelected(searchResultTrip: SearchResultTrip): SelectedNavigationPoint {
        val trip = tripRepository.getTrip(searchResultTrip.id)
        return SelectedNavigationPoint.Position(trip.position, trip.name)
    }

    /**
     * Only posts SwapPoints; the state change is left to that result's toViewState.
     */
    fun swapPoints() {
        mutableResultData.postValue(MapNavigationViewResult.SwapPoints)
    }

    /**
     * Wraps a Google Maps tap as a selected-location result, so map picks take the same path as
     * search picks.
     */
    private fun mapClickToSearchResult(latLng: com.google.android.gms.maps.model.LatLng): SearchResult {
        return SearchResultSelectedLocation(
            latLng = latLng.toLatLngAlt(),
            icon = Photo.Resource(R.drawable.ic_location_arrow)
        )
    }

    /**
     * Returns true when the tap picked a point; the mode is reset to NONE each time, so one START
     * or END mode handles exactly one tap.
     */
    fun onMapClicked(latLng: com.google.android.gms.maps.model.LatLng): Boolean {

        when (selectingNavigationState) {
            SelectingNavigationPointState.START -> onStartPointResultSelected(mapClickToSearchResult(latLng))
            SelectingNavigationPointState.END -> onEndPointResultSelected(mapClickToSearchResult(latLng))
            else -> Unit
        }

        // Read before the reset below, so it reports the mode that was in effect at the tap.
        val mapClickConsumed = selectingNavigationState != SelectingNavigationPointState.NONE

        // setValue must be called on the main thread, so this method must be called from there as
        // well.
        mutableResultData.setValue(
            MapNavigationViewResult.SelectNavigationPointStateChanged(
                SelectingNavigationPointState.NONE
            )
        )
        return mapClickConsumed
    }

    fun clearSelectPointState() {
        mutableResultData.setValue(
            MapNavigationViewResult.SelectNavigationPointStateChanged(
                SelectingNavigationPointState.NONE
            )
        )
    }

    /**
     * Building a SearchResultPlace means the tapped POI is loaded again from placeRepository by id
     * in onPlaceSelected.
     */
    private fun poiToSearchResult(item: BasePositionableItem): SearchResult {
        return SearchResultPlace(
            id = item.id,
            name = item.name,
            icon = Photo.Resource(R.drawable.ic_map_marker),
            position = item.position
        )
    }

    /**
     * Same flow as onMapClicked, except the chosen point is the POI's item.
     */
    fun onPoiClicked(poi: Poi): Boolean {

        when (selectingNavigationState) {
            SelectingNavigationPointState.START -> onStartPointResultSelected(poiToSearchResult(poi.item))
            SelectingNavigationPointState.END -> onEndPointResultSelected(poiToSearchResult(poi.item))
            else -> Unit
        }

        val mapClickConsumed = selectingNavigationState != SelectingNavigationPointState.NONE

        mutableResultData.setValue(
            MapNavigationViewResult.SelectNavigationPointStateChanged(
                SelectingNavigationPointState.NONE
            )
        )

        return mapClickConsumed
    }

}
