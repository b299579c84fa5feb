/*
 * Loads one trip's map data and exposes it to the map screen as LiveData. load posts Loading,
 * fetches the trip detail to publish its route segments, then emits the audio places as map items.
 * A trip with no audio places gets an empty Loaded result. Every result goes through a private
 * LiveData and is folded into the view state together with the previous state.
 */
package pl.norririo.treespot.featureAudioGuide.map

import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import kotlinx.coroutines.launch
import pl.norririo.framework.treespot_audioguide_framework.AudioItem
import pl.norririo.framework.treespot_audioguide_framework.repository.AudioGuideRepository
import pl.norririo.library.mvvm.architecture.functionBlock.FunctionBlockScopeLogger
import pl.norririo.library.mvvm.architecture.liveData.scanMap
import pl.norririo.library.mvvm.architecture.viewModel.BaseCoroutineViewModel
import pl.norririo.treespot.coretreespotbridge.map.MapSegment
import pl.norririo.treespot.featureAudioGuide.map.viewData.AudioGuideMapViewResult
import pl.norririo.treespot.featureAudioGuide.map.viewData.AudioGuideMapViewState
import pl.norririo.treespot.featureAudioGuide.map.viewData.AudioMapItem
import pl.norririo.treespot.guideCommon.item.ItemId
import pl.norririo.treespot.guideCommon.trip.repository.TripDetailRepository
import pl.norririo.treespot.treespotCommon.language.LanguageFunctionBlock

class AudioGuideMapViewModel(
    private val appTripRepository: TripDetailRepository,
    private val audioGuideRepository: AudioGuideRepository,
) : BaseCoroutineViewModel() {

    /**
     * The key passed to executeOnce does not include tripId, so calls for different trips share
     * it.
     */
    private val blockScope = LanguageFunctionBlock(this, FunctionBlockScopeLogger())

    /**
     * A MediatorLiveData so scanMap in init can feed it from mutableResultData; observers get only
     * the read-only view.
     */
    private val mutableViewStateData = MediatorLiveData<AudioGuideMapViewState>()
    val viewStateData: LiveData<AudioGuideMapViewState> = mutableViewStateData

    private val mutableTripTraceLiveData = MutableLiveData<List<MapSegment>>()
    val tripTraceLiveData: LiveData<List<MapSegment>> = mutableTripTraceLiveData

    private val mutableResultData = MutableLiveData<AudioGuideMapViewResult>()

    init {
        // Starts from an empty AudioGuideMapViewState and replaces it on each result with
        // mapResultToViewState(previous, result).
        mutableViewStateData.scanMap(
            initialValue = AudioGuideMapViewState(),
            source = mutableResultData,
            function = ::mapResultToViewState
        )
    }

    /**
     * Each result kind decides, in toViewState, which fields of the previous state survive.
     */
    private fun mapResultToViewState(
        lastState: AudioGuideMapViewState,
        result: AudioGuideMapViewResult
    ): AudioGuideMapViewState = result.toViewState(lastState)

    fun load(tripId: Int) {
        blockScope.executeOnce("loadMapAudioGuide") {
            // postValue lets load run off the main thread; posts made close together may be
            // merged, so observers can miss Loading.
            mutableResultData.postValue(AudioGuideMapViewResult.Loading)
            launch {
                // A failure here is outside the try below and is not turned into a Failure result.
                val tripDetail = appTripRepository.getTripDetail(ItemId(tripId))
                mutableTripTraceLiveData.postValue(tripDetail.tripTrace.segments)
                // The audio part starts only after the route is posted, so the trace can appear
                // before the markers.
                launch {
                    try {
                        val size = audioGuideRepository.getAudioPlacesSize(tripId)
                        // With zero places the flow is never observed.
                        if (size == 0) {
                            mutableResultData.postValue(
                                AudioGuideMapViewResult.Loaded(
                                    audioMapItems = emptyList()
                                )
                            )
                            return@launch
                        }
                        audioGuideRepository.observeAudioItems(
                            tripId = tripId
                        )
                            .collect { contentList ->
                                mutableResultData.postValue(
                                    AudioGuideMapViewResult.Loaded(
                                        audioMapItems = contentList.mapToAudioList()
                                    )
                                )
                            }
                    } catch (t: Throwable) {
                        mutableResultData.postValue(AudioGuideMapViewResult.Failure)
                    }
                }
            }
        }
    }

    /**
     * Maps items one to one in order; altitude is always 0.0 and the item's index becomes
     * position.
     */
    private fun List<AudioItem>.mapToAudioList() = map { contentItem ->
        AudioMapItem(
            id = contentItem.id,
            latitude = contentItem.position.latitude,
            longitude = contentItem.position.longitude,
            altitude = .0,
            itemId = contentItem.itemId,
            position = contentItem.index,
            name = contentItem.name,
            isVisited = contentItem.isVisited,
        )
    }
}
