/*
 * Builds the screen state for a trip's detail content. The user's location and the loaded content
 * become TripContentViewResult values in resultData. Each one is folded into the previous
 * TripContentViewState through toViewState, starting from a default state, to produce stateData.
 * The last known location is requested once, at construction, while content arrives whenever the
 * host calls onContentLoaded. One-off effects such as scrolling travel separately through
 * contentViewEffectData, wrapped in LifecycledObject.
 */
package pl.norririo.treespot.appGuide.trip.detail.content

import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import kotlinx.coroutines.launch
import pl.norririo.library.android_utils_library.location.toLatLngAlt
import pl.norririo.library.coroutineLocation.provider.getLastLocation
import pl.norririo.library.coroutineLocation.state.LocationState
import pl.norririo.library.coroutinePermission.staticPermission.SuspendPermissions
import pl.norririo.library.lifecycledObject.LifecycledObject
import pl.norririo.library.mvvm.architecture.liveData.postEvent
import pl.norririo.library.mvvm.architecture.liveData.scanMap
import pl.norririo.library.mvvm.architecture.viewModel.BaseCoroutineViewModel
import pl.norririo.treespot.appGuide.favourites.widget.FavouritesWidgetModel
import pl.norririo.treespot.appGuide.trip.detail.content.viewData.TripContentViewEffect
import pl.norririo.treespot.appGuide.trip.detail.content.viewData.TripContentViewResult
import pl.norririo.treespot.appGuide.trip.detail.content.viewData.TripContentViewState
import pl.norririo.treespot.guideCommon.multimedia.ItemMultimedia
import pl.norririo.treespot.guideCommon.place.Place
import pl.norririo.treespot.guideCommon.trip.Trip
import pl.norririo.treespot.treespotCommon.baseItem.HtmlDescription
import pl.norririo.treespot.treespotCommon.favourites.FavouritesRepository

class TripContentViewModel(
    private val favouritesRepository: FavouritesRepository,
    private val suspendPermissions: SuspendPermissions
) : BaseCoroutineViewModel() {

    /**
     * Single input of the state fold, so within this class stateData changes only when a result is
     * written here.
     */
    private val resultData = MutableLiveData<TripContentViewResult>()
    private val mutableStateData = MediatorLiveData<TripContentViewState>()

    val stateData: LiveData<TripContentViewState> = mutableStateData

    private var mutableContentViewEffectData = MutableLiveData<LifecycledObject<TripContentViewEffect>>()
    val contentViewEffectData: LiveData<LifecycledObject<TripContentViewEffect>> = mutableContentViewEffectData

    val tripFavouritesWidgetModel: FavouritesWidgetModel =
        FavouritesWidgetModel(favouritesRepository, this)

    init {
        // Each new result is passed with the current state to mapResultToViewState, and the state
        // it returns becomes the next value of stateData.
        mutableStateData.scanMap(TripContentViewState(), resultData, ::mapResultToViewState)
        loadUserLocation()
    }

    private fun loadUserLocation() {
        launch {
            val locationState = getLastLocation(suspendPermissions)
            // Any location state other than Success posts nothing, so the location held in the
            // view state stays as it was.
            if (locationState is LocationState.Success) {
                resultData.value = TripContentViewResult.LocationLoaded(locationState.location.toLatLngAlt())
            }
        }
    }

    private fun mapResultToViewState(
        lastState: TripContentViewState,
        result: TripContentViewResult
    ) = result.toViewState(lastState)

    fun onContentLoaded(
        trip: Trip,
        description: HtmlDescription,
        multimedia: List<ItemMultimedia>,
        places: List<Place>,
        inFavourites: Boolean,
    ) {
        // Calling this again posts a new ContentLoaded, which is folded onto the latest state
        // rather than the initial one.
        resultData.value = TripContentViewResult.ContentLoaded(
            trip,
            description,
            multimedia,
            places,
            inFavourites
        )
    }

    fun scrollUp() {
        // The effect goes through postEvent and never touches stateData.
        mutableContentViewEffectData.postEvent(TripContentViewEffect.ScrollUp)
    }
}
