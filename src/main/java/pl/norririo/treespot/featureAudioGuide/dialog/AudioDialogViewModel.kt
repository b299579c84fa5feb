/*
 * Builds the view state for the audio dialog of one place and records that place as visited. load
 * runs on the IO dispatcher. It finds the item among the active trip's audio places, adds the
 * category and address from the place detail, loads the audio, and posts the result to
 * viewStateLiveData. addToVisitedPlaces writes a visited entry under the active trip id. Both
 * methods read that id when their coroutine runs, not when they are called.
 */
package pl.norririo.treespot.featureAudioGuide.dialog

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import pl.norririo.library.audio_manager_library.manager.AudioguideManager
import pl.norririo.library.audio_manager_library.model.VisitedPlace
import pl.norririo.library.audio_manager_library.service.AudioGuidePreferences
import pl.norririo.library.mvvm.architecture.viewModel.BaseCoroutineViewModel
import pl.norririo.treespot.commonAudio.AudioFileLoader
import pl.norririo.treespot.guideCommon.item.ItemId
import pl.norririo.treespot.guideCommon.place.repository.PlaceDetailRepository

class AudioDialogViewModel(
    private val audioGuideManager: AudioguideManager,
    private val appPlaceDetailRepository: PlaceDetailRepository
): BaseCoroutineViewModel() {

    private val mutableViewStateLiveData = MutableLiveData<AudioDialogViewState>()

    val viewStateLiveData: LiveData<AudioDialogViewState> = mutableViewStateLiveData

    var wasAudioInitialized = false

    fun load(itemId: ItemId) {
        launch(Dispatchers.IO) {
            // The match is on the raw id, and the first equal entry wins, so duplicate entries in
            // the trip are ignored.
            val place = audioGuideManager.audioTripRepository.getAudioPlaces(AudioGuidePreferences.activeTripId).firstOrNull { it.itemId == itemId.rawValue }
            // If the item is not in the active trip, a placeholder state is still posted so
            // observers get a value. It has an empty name and address, category -1 and audio
            // loaded from an empty path, and the detail repository is never queried.
            if (place == null) {
                mutableViewStateLiveData.postValue(
                    AudioDialogViewState(
                        name = "",
                        categoryId = -1,
                        address = "",
                        AudioFileLoader.loadAudio("")
                    )
                )
                return@launch
            }

            val placeDetail = appPlaceDetailRepository.getPlaceDetail(itemId)
            val categoryId = placeDetail.place.categoryId
            val address = placeDetail.address
            // A missing uri falls back to the same empty path that the placeholder uses.
            val file = AudioFileLoader.loadAudio(place.uri ?: "")

            // postValue is needed because this runs off the main thread. If two loads post close
            // together, observers may see only the later one.
            mutableViewStateLiveData.postValue(
                AudioDialogViewState(
                    name = place.name,
                    address = address,
                    audio = file,
                    categoryId = categoryId
                )
            )
        }
    }

    fun addToVisitedPlaces(itemId: ItemId) {
        // ATOMIC start means the coroutine cannot be cancelled before it begins, so the write
        // starts even if the scope is cancelled right after this call.
        launch(Dispatchers.IO, CoroutineStart.ATOMIC) {
            audioGuideManager.visitedPlacesRepository.addVisitedPlace(
                VisitedPlace(AudioGuidePreferences.activeTripId, itemId.rawValue)
            )
        }
    }

}
