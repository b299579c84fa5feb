/*
 * Holds the cumulative map's screen state and one-shot effects as LiveData. Places and events
 * arrive through the DefaultPlaceLoader and DefaultEventLoader callbacks, segments come straight
 * from StyledSegmentsRepository, and each result replaces its own part of the
 * CumulativeMapViewState through copy. After each load, a registered CumulativeMapAnimator may
 * return a camera update, which is emitted as a MoveToPosition effect. Map clicks are checked
 * against the router's segments and turn into either a ShowClickedTrips or a ClickedInMap effect.
 */
package pl.norririo.treespot.trailNetworkMap.cumulative.map

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import kotlinx.coroutines.launch
import pl.norririo.framework.core_treespot_framework.configuration.TreespotApplication
import pl.norririo.library.latLngAlt.LatLngAlt
import pl.norririo.library.lifecycledObject.LifecycledObject
import pl.norririo.library.mvvm.architecture.liveData.setEvent
import pl.norririo.library.mvvm.architecture.viewModel.BaseCoroutineViewModel
import pl.norririo.map_engine.cameraUpdate.CameraPositionUpdate
import pl.norririo.treespot.appGuide.place.loader.DefaultEventLoader
import pl.norririo.treespot.appGuide.place.loader.DefaultPlaceLoader
import pl.norririo.treespot.appMap.poi.Poi
import pl.norririo.treespot.coretreespotbridge.map.MapSegment
import pl.norririo.treespot.coretreespotbridge.router.Router
import pl.norririo.treespot.guideCommon.cumulativeMap.CumulativeMapAnimator
import pl.norririo.treespot.guideCommon.event.Event
import pl.norririo.treespot.guideCommon.event.repository.EventRepository
import pl.norririo.treespot.guideCommon.modifier.ItemModifier
import pl.norririo.treespot.guideCommon.place.Place
import pl.norririo.treespot.guideCommon.place.repository.PlaceRepository
import pl.norririo.treespot.guideCommon.segment.ClickedSegments
import pl.norririo.treespot.guideCommon.segment.StyledSegmentsRepository
import pl.norririo.treespot.guideCommon.trip.repository.TripRepository
import pl.norririo.treespot.trailNetworkMap.cumulative.map.viewData.CumulativeMapViewEffect
import pl.norririo.treespot.trailNetworkMap.cumulative.map.viewData.CumulativeMapViewState
import pl.norririo.treespot.trailNetworkMap.mapRoute.MapRoute

/**
 * State of the cumulative map: the places, events and trail segments loaded for the map's policy
 * (narrowed by the current modifiers), the selected route and the navigation points.
 */
class CumulativeMapViewModel(
    private val placeRepository: PlaceRepository,
    private val eventRepository: EventRepository,
    private val segmentsRepository: StyledSegmentsRepository,
    private val tripRepository: TripRepository,
) : BaseCoroutineViewModel() {

    /**
     * The state starts as a default instance, so observers get a value immediately.
     */
    private val mutableViewStateData = MutableLiveData(CumulativeMapViewState())
    val viewStateData: LiveData<CumulativeMapViewState> = mutableViewStateData

    /**
     * Effects are kept apart from state: state is the latest snapshot, while effects are single
     * events set through setEvent.
     */
    private val mutableViewEffectData = MutableLiveData<LifecycledObject<CumulativeMapViewEffect>>()
    val viewEffectData: LiveData<LifecycledObject<CumulativeMapViewEffect>> = mutableViewEffectData

    /**
     * The animator is null until registerAnimator is called; every call to it uses ?., so camera
     * updates are simply skipped before one is registered.
     */
    private var animator: CumulativeMapAnimator? = null

    /** The modifiers the map was first loaded with (from its policy). */
    var defaultModifiers: List<ItemModifier> = emptyList()
        private set

    /** The modifiers of the last load of places or events (the place filter starts from them). */
    var currentModifiers: List<ItemModifier> = emptyList()
        private set

    /** The modifiers of the last load of trails (the trail filter starts from them). */
    var currentTripModifiers: List<ItemModifier> = emptyList()
        private set

    /**
     * The loaders report back through these function references into onPlacesLoaded and
     * onEventsLoaded.
     */
    private val placeLoader = DefaultPlaceLoader(placeRepository, ::onPlacesLoaded)

    private val eventLoader = DefaultEventLoader(eventRepository, ::onEventsLoaded)

    /**
     * Falls back to a fresh default state if the value is ever null, so updateState always has a
     * state to change.
     */
    private val lastState: CumulativeMapViewState
        get() = mutableViewStateData.value ?: CumulativeMapViewState()

    /**
     * This is a read-modify-write through setValue, which LiveData allows only on the main thread;
     * change builds a new state from the old one, e.g. copy(selectedTrip = null).
     */
    private fun updateState(change: CumulativeMapViewState.() -> CumulativeMapViewState) {
        mutableViewStateData.value = lastState.change()
    }

    fun registerAnimator(animator: CumulativeMapAnimator) {
        this.animator = animator
        // The animator can ask for an initial camera position as soon as it is attached.
        animator.onMapStarted()?.let(::updateCamera)
    }

    fun loadPois(modifiers: List<ItemModifier>) {
        rememberModifiers(modifiers)
        // The modifiers are recorded before the load starts, so currentModifiers already reflects
        // a load that is still running.
        launch { placeLoader.loadPlaces(modifiers) }
    }

    /**
     * Reloading is identical to loading, so a reload can still set defaultModifiers if they are
     * empty.
     */
    fun reloadPois(modifiers: List<ItemModifier>) = loadPois(modifiers)

    fun loadEvents(modifiers: List<ItemModifier>) {
        rememberModifiers(modifiers)
        launch { eventLoader.loadEvents(modifiers) }
    }

    fun loadSegments(modifiers: List<ItemModifier>) {
        // defaultModifiers is set by the first load of any kind that has a non-empty list. If
        // segments load first with [A], a later place load with [B] leaves it at [A]; an empty
        // first list leaves it unset.
        if (defaultModifiers.isEmpty()) defaultModifiers = modifiers
        currentTripModifiers = modifiers
        launch {
            // Only the collection of the returned Segments is kept, and it replaces any segments
            // already in the state.
            val segments = segmentsRepository.get(modifiers).collection
            updateState { copy(segments = segments) }
            animator?.onSegmentsLoaded(segments)?.let(::updateCamera)
        }
    }

    fun reloadSegments(modifiers: List<ItemModifier>) = loadSegments(modifiers)

    private fun rememberModifiers(modifiers: List<ItemModifier>) {
        if (defaultModifiers.isEmpty()) defaultModifiers = modifiers
        currentModifiers = modifiers
    }

    private suspend fun onPlacesLoaded(places: List<Place>) {
        // The state update and the camera work run in a new coroutine launched from the callback.
        launch {
            updateState { copy(pois = places.map { Poi(it) }) }
            // The animator is given only the positions of the loaded places.
            animator?.onPoisLoaded(places.map { it.position })?.let(::updateCamera)
        }
    }

    private suspend fun onEventsLoaded(events: List<Event>) {
        launch {
            updateState { copy(eventPois = events.map { Poi(it) }) }
            animator?.onPoisLoaded(events.map { it.position })?.let(::updateCamera)
        }
    }

    /** Shows the trips whose segments were clicked, or reports a click on an empty place of the map. */
    fun onMapClicked(position: LatLngAlt, zoom: Float, router: Router) {
        launch {
            // Hit-testing uses the click position, the zoom, all of the router's segments and the
            // router type from the global settings.
            val clickedTrips = ClickedSegments(
                position,
                zoom,
                router.allSegments,
                TreespotApplication.settings.routerSettings.routerType
            ).getClickedTrips(tripRepository)
            // When no trips were clicked, the click landed on empty map space, which is reported
            // as its own effect.
            if (clickedTrips.noneClicked) {
                mutableViewEffectData.setEvent(CumulativeMapViewEffect.ClickedInMap)
            } else {
                mutableViewEffectData.setEvent(CumulativeMapViewEffect.ShowClickedTrips(clickedTrips))
            }
        }
    }

    fun updateCamera(cameraPositionUpdate: CameraPositionUpdate) {
        mutableViewEffectData.setEvent(CumulativeMapViewEffect.MoveToPosition(cameraPositionUpdate))
    }

    fun mapRouteSelected(mapRoute: MapRoute) {
        // The selection is stored in state and also emitted once as an effect, whereas deselection
        // below only clears the state.
        updateState { copy(selectedTrip = mapRoute) }
        mutableViewEffectData.setEvent(CumulativeMapViewEffect.OnTripSelected(mapRoute))
    }

    fun mapRouteDeselected() {
        updateState { copy(selectedTrip = null) }
    }

    fun showStartNavigationPoint(position: LatLngAlt) {
        updateState { copy(navigationStartPoint = position) }
        mutableViewEffectData.setEvent(CumulativeMapViewEffect.OnNavigationStartPointSelected(position))
    }

    fun showEndNavigationPoint(position: LatLngAlt) {
        updateState { copy(navigationEndPoint = position) }
        mutableViewEffectData.setEvent(CumulativeMapViewEffect.OnNavigationEndPointSelected(position))
    }

    fun hideStartNavigationPoint() {
        updateState { copy(navigationStartPoint = null) }
    }

    fun hideEndNavigationPoint() {
        updateState { copy(navigationEndPoint = null) }
    }

    fun swapNavigationPoints() {
        // Both values are read from the old state inside copy, so start A and end B become start B
        // and end A, and a null point moves to the other side.
        updateState { copy(navigationStartPoint = navigationEndPoint, navigationEndPoint = navigationStartPoint) }
    }
}

/**
 * Hides (for clicks and routing) every segment of the router that is not among the shown [segments];
 * while none are shown (nothing loaded yet, or no trail layer) every segment stays visible.
 */
internal fun Router.hideOtherSegments(segments: List<MapSegment>) {
    // A hash set keeps the membership test constant-time for each router segment.
    val shownIds = segments.map { it.id }.toHashSet()
    // With shown ids {1, 3} and router segments 1, 2 and 3, only segment 2 is hidden; every
    // segment's flag is assigned, so segments hidden earlier become visible again.
    allSegments.forEach { it.hidden = shownIds.isNotEmpty() && it.id !in shownIds }
}
