/*
 * Drives the event detail screen by reducing results into state. Loading, success and failure are
 * pushed into resultData as EventDetailViewResult values, and the scan set up in init folds each
 * one into the previous EventDetailViewState to produce stateData. Navigation requests do not
 * touch state; they travel separately as LifecycledObject-wrapped effects in effectData. loadEvent
 * fetches through eventRepository in a coroutine launched on this BaseCoroutineViewModel. The
 * favourites widget model receives both the favourites repository and this view model.
 */
package pl.norririo.treespot.appGuide.event.detail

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
import pl.norririo.treespot.appGuide.event.detail.viewData.EventDetailViewEffect
import pl.norririo.treespot.appGuide.event.detail.viewData.EventDetailViewResult
import pl.norririo.treespot.appGuide.event.detail.viewData.EventDetailViewState
import pl.norririo.treespot.appGuide.favourites.widget.FavouritesWidgetModel
import pl.norririo.treespot.guideCommon.cumulativeMap.CumulativeMapAnimatePolicy
import pl.norririo.treespot.guideCommon.cumulativeMap.CumulativeMapLoadPolicy
import pl.norririo.treespot.guideCommon.cumulativeMap.CumulativeMapPolicy
import pl.norririo.treespot.guideCommon.event.repository.EventRepository
import pl.norririo.treespot.guideCommon.item.ItemId
import pl.norririo.treespot.guideCommon.modifier.ItemModifier
import pl.norririo.treespot.treespotCommon.favourites.FavouritesRepository

class EventDetailViewModel(
    internal val eventRepository: EventRepository,
    private val favouritesRepository: FavouritesRepository
) : BaseCoroutineViewModel() {

    private val functionBlock = LoggingFunctionBlock()

    /**
     * This is the single input of the state pipeline, and every value written here becomes a new
     * stateData value. Because it is internal, other code in the module can push results too.
     */
    internal val resultData = MutableLiveData<EventDetailViewResult>()
    private val mutableStateData = MediatorLiveData<EventDetailViewState>()
    val stateData: LiveData<EventDetailViewState> = mutableStateData

    /**
     * Effects are kept apart from stateData so that a navigation request is emitted as an event
     * and does not become part of the rendered state.
     */
    private var mutableEffectData = MutableLiveData<LifecycledObject<EventDetailViewEffect>>()
    val effectData: LiveData<LifecycledObject<EventDetailViewEffect>> = mutableEffectData

    val favouritesWidgetModel = FavouritesWidgetModel(favouritesRepository, this)

    /**
     * The scan starts from a default EventDetailViewState and derives each new state from the last
     * one. For example, LoadingStarted followed by OnEventLoaded yields two successive states, and
     * the second is built on the first.
     */
    init {
        mutableStateData.scanMap(
            EventDetailViewState(),
            resultData
        ) { lastState, result ->
            mapResultToViewState(lastState, result)
        }
    }

    /**
     * The reduction is delegated to result.toViewState, so how a result changes the last state is
     * defined on the result type and not here.
     */
    internal fun mapResultToViewState(
        lastState: EventDetailViewState,
        result: EventDetailViewResult
    ) =
        result.toViewState(lastState)


    fun loadEvent(itemId: ItemId) {
        // The whole body goes through executeOnce under the fixed key "loadEvent", whatever itemId
        // is passed.
        functionBlock.executeOnce("loadEvent") {
            // LoadingStarted is assigned synchronously before the coroutine starts, so the loading
            // state is in place before any loaded or error result can follow. Assigning value
            // directly requires being on the main thread.
            resultData.value = EventDetailViewResult.LoadingStarted

            launch {
                try {
                    val response = eventRepository.getEventDetail(itemId)
                    resultData.changeValue(EventDetailViewResult.OnEventLoaded(response))
                } catch (t: Throwable) {
                    t.printStackTrace()
                    resultData.changeValue(
                        EventDetailViewResult.ErrorOccured(
                            requestFailure = RequestFailure(t).error
                        )
                    )
                }
            }
        }
    }

    fun navigateToCumulativeMap(itemId: ItemId) {
        // The load policy restricts the map to events with this single item id. The animate policy
        // is ToPois with the arguments 0, 14.0 and false. The result is emitted as an
        // OpenCumulativeMap effect, not as state.
        val cumulativeMapPolicy = CumulativeMapPolicy(
            animatePolicy = CumulativeMapAnimatePolicy.ToPois(0, 14.0, false),
            loadPolicy = CumulativeMapLoadPolicy.Events(ItemModifier.Id(itemId))
        )
        mutableEffectData.postEvent(EventDetailViewEffect.OpenCumulativeMap(cumulativeMapPolicy))
    }
}
