/*
 * Drives the place detail screen. loadPlace writes a loading result, then fetches the detail in a
 * coroutine and writes either the loaded detail or the failure as a further result. scanMap folds
 * each result written to resultData into the state exposed by stateData, starting from a default
 * PlaceDetailViewState. One-off navigation requests go out separately through effectData, so they
 * never touch the state.
 */
package pl.norririo.treespot.appGuide.place.detail

import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData

import kotlinx.coroutines.launch

import pl.norririo.library.lifecycledObject.LifecycledObject
import pl.norririo.library.mvvm.architecture.error.RequestFailure
import pl.norririo.library.mvvm.architecture.functionBlock.LoggingFunctionBlock
import pl.norririo.library.mvvm.architecture.liveData.changeValue
import pl.norririo.library.mvvm.architecture.liveData.postEvent
import pl.norririo.library.mvvm.architecture.liveData.scanMap
import pl.norririo.library.mvvm.architecture.viewModel.BaseCoroutineViewModel
import pl.norririo.treespot.appGuide.favourites.widget.FavouritesWidgetModel
import pl.norririo.treespot.appGuide.place.detail.viewData.PlaceDetailViewEffect
import pl.norririo.treespot.appGuide.place.detail.viewData.PlaceDetailViewResult
import pl.norririo.treespot.appGuide.place.detail.viewData.PlaceDetailViewState
import pl.norririo.treespot.guideCommon.cumulativeMap.CumulativeMapAnimatePolicy
import pl.norririo.treespot.guideCommon.cumulativeMap.CumulativeMapLoadPolicy
import pl.norririo.treespot.guideCommon.cumulativeMap.CumulativeMapPolicy
import pl.norririo.treespot.guideCommon.item.ItemId
import pl.norririo.treespot.guideCommon.modifier.ItemModifier
import pl.norririo.treespot.guideCommon.place.repository.PlaceDetailRepository
import pl.norririo.treespot.treespotCommon.favourites.FavouritesRepository

class PlaceDetailViewModel(
    private val placeRepository: PlaceDetailRepository,
    private val favouritesRepository: FavouritesRepository
) : BaseCoroutineViewModel() {

    var wasAudioInitialized = false

    private val functionBlock = LoggingFunctionBlock()

    /**
     * Only this class writes results here, and mutableStateData is fed only by the fold set up in
     * init, so the state changes only through results.
     */
    private val resultData = MutableLiveData<PlaceDetailViewResult>()

    private val mutableStateData = MediatorLiveData<PlaceDetailViewState>()
    val stateData: LiveData<PlaceDetailViewState> = mutableStateData

    private var mutableEffectData = MutableLiveData<LifecycledObject<PlaceDetailViewEffect>>()
    val effectData: LiveData<LifecycledObject<PlaceDetailViewEffect>> = mutableEffectData

    val favouritesWidgetModel = FavouritesWidgetModel(favouritesRepository, this)

    init {
        // Each result gets the state built from all earlier results, starting from the all-default
        // state. Because results use copy, fields a result does not set keep their previous
        // values.
        mutableStateData.scanMap(PlaceDetailViewState(), resultData) { lastState, result ->
            mapResultToViewState(lastState, result)
        }
    }

    private fun mapResultToViewState(
        lastState: PlaceDetailViewState,
        result: PlaceDetailViewResult
    ): PlaceDetailViewState {
        // Each result maps itself, so a new PlaceDetailViewResult case needs its own toViewState
        // rather than a branch in this class.
        return result.toViewState(lastState)
    }

    /**
     * Example: a call first shows the loading flags, then the outcome replaces them with either
     * the success flags and the detail, or the error flags.
     */
    fun loadPlace(itemId: ItemId) {
        functionBlock.executeOnce("loadPlace") {
            // This is set through value, so it must run on the main thread. It comes before launch
            // so the loading state is shown before the fetch begins.
            resultData.value = PlaceDetailViewResult.LoadingStarted
            launch {
                try {
                    val detail = placeRepository.getPlaceDetail(itemId)
                    resultData.changeValue(PlaceDetailViewResult.OnPlaceLoaded(detail))
                } catch (e: Throwable) {
                    resultData.changeValue(PlaceDetailViewResult.ErrorOccured(RequestFailure(e)))
                }
            }
        }
    }

    /**
     * Builds a map policy that loads only this place and sends it as an event. The view acts on
     * effectData, and no state is changed here.
     */
    fun navigateToCumulativeMap(itemId: ItemId) {
        val mapPolicy = CumulativeMapPolicy(
            CumulativeMapAnimatePolicy.ToPois(0, 14.0, false),
            CumulativeMapLoadPolicy.Places(ItemModifier.Id(itemId))
        )

        mutableEffectData.postEvent(PlaceDetailViewEffect.OpenCumulativeMap(mapPolicy))
    }
}
