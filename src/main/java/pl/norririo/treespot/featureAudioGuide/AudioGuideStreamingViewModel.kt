/*
 * Turns a trip's stream of audio places into guide state and one-off view effects. load posts
 * NORMAL and subscribes to the manager's new-place stream. A place whose id differs from the last
 * handled one, arriving while the state is neither LISTENING nor PREPARING, is saved as visited
 * and advanced to on the IO dispatcher. It is then posted as PREPARING, together with an effect
 * carrying its item id. startListening and resetState only move the state; resetState also forgets
 * the last place.
 */
package pl.norririo.treespot.featureAudioGuide

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import kotlinx.coroutines.launch
import pl.norririo.coroutinedispatchers.DispatcherProvider
import pl.norririo.library.audio_manager_library.manager.AudioguideManager
import pl.norririo.library.audio_manager_library.model.AudioPlace
import pl.norririo.library.lifecycledObject.LifecycledObject
import pl.norririo.library.mvvm.architecture.liveData.observeSkipNull
import pl.norririo.library.mvvm.architecture.liveData.postEvent
import pl.norririo.library.mvvm.architecture.viewModel.BaseCoroutineViewModel
import pl.norririo.treespot.guideCommon.item.ItemId

class AudioGuideStreamingViewModel(
    private val audioGuideManager: AudioguideManager
) : BaseCoroutineViewModel() {

    /**
     * Assigned only at the end of the IO block, so comparisons use the last place whose database
     * work finished.
     */
    private var lastAudioPlace: AudioPlace? = null

    private val mutableAudioGuideState = MutableLiveData<AudioGuideState>()

    private val mutableNewAudioEffect = MutableLiveData<LifecycledObject<AudioGuideStreamingViewEffect>>()
    val newAudioEffect: LiveData<LifecycledObject<AudioGuideStreamingViewEffect>> = mutableNewAudioEffect

    fun load(tripId: Int) {
        mutableAudioGuideState.postValue(AudioGuideState.NORMAL)
        startObserving(tripId)
    }

    private fun startObserving(tripId: Int) {
        audioGuideManager.ActiveTripManager(tripId).observeNewAudioPlace()
            .observeSkipNull(this) { newAudioPlace ->
                // React only to a different place while nothing is being listened to or prepared
                if (
                    audioPlacesAreEqual(
                        oldAudioPlace = lastAudioPlace,
                        newAudioPlace = newAudioPlace
                    ).not()
                    && mutableAudioGuideState.value != AudioGuideState.LISTENING
                    && mutableAudioGuideState.value !is AudioGuideState.PREPARING
                )
                    // Work runs off the main thread, which is why state and effects are sent with
                    // postValue rather than set directly.
                    launch(DispatcherProvider.IO) {
                        audioGuideManager.Database()
                            .addVisitedPlace(tripId, newAudioPlace.itemId)
                        audioGuideManager.ActiveTripManager(tripId)
                            .moveToTheNext(newAudioPlace.itemId, previousVisited = false)
                        mutableAudioGuideState.postValue(
                            AudioGuideState.PREPARING(
                                placeId = newAudioPlace.itemId,
                                mediaUri = newAudioPlace.uri.orEmpty(),
                                placeName = newAudioPlace.name
                            )
                        )
                        mutableNewAudioEffect.postEvent(
                            event = AudioGuideStreamingViewEffect(
                                serverId = ItemId(newAudioPlace.itemId)
                            )
                        )
                        lastAudioPlace = newAudioPlace
                    }
            }
    }

    /**
     * A null old place counts as different, so the first place always passes; old id 3 and new id
     * 3 give true and the place is skipped.
     */
    private fun audioPlacesAreEqual(oldAudioPlace: AudioPlace?, newAudioPlace: AudioPlace): Boolean {
        return if (oldAudioPlace == null)
            false
        else
            oldAudioPlace.id == newAudioPlace.id
    }

    fun startListening() {
        mutableAudioGuideState.postValue(AudioGuideState.LISTENING)
    }

    fun resetState() {
        mutableAudioGuideState.postValue(AudioGuideState.NORMAL)
        // Clearing the last place lets the same place trigger preparation again after a reset.
        lastAudioPlace = null
    }
}
