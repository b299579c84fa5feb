/*
 * Backs the favourites list screen, with separate loads for places, events and trips. Each load
 * method posts a Loading result, then launches a coroutine in which a loader fetches items
 * filtered by the Favourites modifier and reports them back through a suspend callback as a loaded
 * result. Results flow into mutableResultData, which scanMap folds one by one into the previous
 * view state. The UI observes that state only after a 20 ms debounce. Adding and removing
 * favourites is delegated to the widget model built on the same repository.
 */
package pl.norririo.treespot.appGuide.favourites

import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import kotlin.time.Duration.Companion.milliseconds
import kotlinx.coroutines.launch
import pl.norririo.library.mvvm.architecture.functionBlock.LoggingFunctionBlock
import pl.norririo.library.mvvm.architecture.liveData.changeValue
import pl.norririo.library.mvvm.architecture.liveData.debounce
import pl.norririo.library.mvvm.architecture.liveData.scanMap
import pl.norririo.library.mvvm.architecture.viewModel.BaseCoroutineViewModel
import pl.norririo.treespot.appGuide.favourites.viewData.FavouritesListViewResult
import pl.norririo.treespot.appGuide.favourites.viewData.FavouritesListViewState
import pl.norririo.treespot.appGuide.favourites.widget.FavouritesWidgetModel
import pl.norririo.treespot.appGuide.place.loader.DefaultEventLoader
import pl.norririo.treespot.appGuide.place.loader.DefaultPlaceLoader
import pl.norririo.treespot.appGuide.place.loader.DefaultTripLoader
import pl.norririo.treespot.guideCommon.event.Event
import pl.norririo.treespot.guideCommon.event.repository.EventRepository
import pl.norririo.treespot.guideCommon.item.ItemId
import pl.norririo.treespot.guideCommon.modifier.ItemModifier
import pl.norririo.treespot.guideCommon.place.Place
import pl.norririo.treespot.guideCommon.place.repository.PlaceRepository
import pl.norririo.treespot.guideCommon.trip.Trip
import pl.norririo.treespot.guideCommon.trip.repository.TripRepository
import pl.norririo.treespot.treespotCommon.favourites.FavouritesRepository

class FavouritesViewModel(
    private val favouritesRepository: FavouritesRepository,
    placeRepository: PlaceRepository,
    eventRepository: EventRepository,
    tripRepository: TripRepository,
) : BaseCoroutineViewModel() {

    /**
     * Exposed publicly and also used by the two delegating methods at the end, so the screen and
     * those methods work on one instance.
     */
    val favouritesWidgetModel = FavouritesWidgetModel(favouritesRepository, this)

    private var mutableStateData = MediatorLiveData<FavouritesListViewState>()
    /**
     * Debouncing for 20 ms can collapse a Loading result followed quickly by loaded data, so
     * observers may see only the latest state.
     */
    val stateData = mutableStateData.debounce(this, duration = 20.milliseconds)

    private var mutableResultData = MutableLiveData<FavouritesListViewResult>()

    private val functionBlock = LoggingFunctionBlock()

    /**
     * Runs before the loaders below are created, but their callbacks fire only after a load call,
     * by which time the scan is wired up. Starting from an empty state, Loading and then
     * PlacesLoaded each yield a new state built from the previous one.
     */
    init {
        mutableStateData.scanMap(
            initialValue = FavouritesListViewState(),
            source = mutableResultData,
            function = ::mapResultToState
        )
    }

    /**
     * Each result type decides how it changes the previous state, so this reducer holds no
     * branching of its own.
     */
    private fun mapResultToState(
        lastState: FavouritesListViewState,
        result: FavouritesListViewResult,
    ): FavouritesListViewState = result.toViewState(lastState)

    private val placeLoader =
        DefaultPlaceLoader(placeRepository, onPlacesLoaded = this::onPlacesLoaded)

    private suspend fun onPlacesLoaded(list: List<Place>) = mutableResultData.changeValue(
        FavouritesListViewResult.PlacesLoaded(
            places = list,
        )
    )

    private val eventLoader = DefaultEventLoader(eventRepository, onLoaded = this::onEventsLoaded)

    private suspend fun onEventsLoaded(list: List<Event>) = mutableResultData.changeValue(
        FavouritesListViewResult.EventsLoaded(
            events = list,
        )
    )

    private val tripLoader = DefaultTripLoader(tripRepository, this::onTripsLoaded)

    private suspend fun onTripsLoaded(list: List<Trip>) = mutableResultData.changeValue(
        FavouritesListViewResult.TripsLoaded(
            trips = list,
        )
    )

    fun loadInitial() {
        // Guarded by executeOnce, keyed by this method's name; explicit reloads call loadPlaces
        // directly.
        functionBlock.executeOnce(tag = ::loadInitial.name) {
            loadPlaces()
        }
    }

    fun loadPlaces() {
        // LiveData's value setter must run on the main thread, so these load methods must be
        // called from it. The loaded result later replaces this state through the scan.
        mutableResultData.value = FavouritesListViewResult.Loading
        launch {
            placeLoader.loadPlaces(itemModifiers = listOf(ItemModifier.Favourites))
        }
    }

    fun loadEvents() {
        mutableResultData.value = FavouritesListViewResult.Loading
        launch {
            eventLoader.loadEvents(modifiers = listOf(ItemModifier.Favourites))
        }
    }

    fun loadTrips() {
        mutableResultData.value = FavouritesListViewResult.Loading
        launch {
            tripLoader.loadTrips(itemModifiers = listOf(ItemModifier.Favourites))
        }
    }

    /**
     * Delegates to the widget model, so the list and the widget share one add and remove path.
     */
    fun addToFavourites(itemId: ItemId) = favouritesWidgetModel.addToFavourites(itemId)

    fun removeFromFavourites(itemId: ItemId) = favouritesWidgetModel.removeFromFavourites(itemId)
}
