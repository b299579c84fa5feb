/*
 * Holds process-wide state shared between the location service and its callers: the trip being
 * checked, the checking mode, and live data that publishes each place found.
 */
package pl.norririo.library.audio_manager_library.service

import androidx.lifecycle.MutableLiveData
import pl.norririo.library.audio_manager_library.model.AudioPlace
import pl.norririo.library.lifecycledObject.LifecycledObject

internal object AudioGuidePreferences {
    var activeTripId: Int = 0
    var mode : AudioguideMode = AudioguideMode.WITHOUT_ORDER
    val newAudioPlace = MutableLiveData<AudioPlace?>()
    val newAudioPlaceEvent = MutableLiveData<LifecycledObject<AudioPlace>>()
}
