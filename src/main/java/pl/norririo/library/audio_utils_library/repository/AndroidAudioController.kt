/*
 * Implements AudioController with LiveData streams. Each command call becomes a MediaAction posted
 * on observeActions for a player to observe, and the player pushes state back through setMediaInfo
 * into mediaInfo. play first hands this controller to the constructor callback and then posts.
 * close sets a flag that drops later state updates and posts a signal on closeObserver; commands
 * still post after closing.
 */
package pl.norririo.library.audio_utils_library.repository

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import kotlin.time.Duration
import pl.norririo.library.audio_utils_library.MediaAction
import pl.norririo.library.audio_utils_library.MediaInfo

class AndroidAudioController(private val onPlayInvoked: (AndroidAudioController) -> Unit): AudioController {

    /**
     * Once true, setMediaInfo ignores updates; nothing sets it back to false.
     */
    private var isClosed = false

    private val mutableMediaInfoData = MutableLiveData<MediaInfo>()
    override val mediaInfo: LiveData<MediaInfo>
        get() = mutableMediaInfoData

    private val mutableCloseObserverData = MutableLiveData<Unit>()
    override val closeObserver: LiveData<Unit>
        get() = mutableCloseObserverData

    override fun setMediaInfo(mediaInfo: MediaInfo) {
        if(!isClosed) {
            // postValue can be called off the main thread, but if several posts come before
            // delivery, observers see only the latest.
            mutableMediaInfoData.postValue(mediaInfo)
        }
    }

    /**
     * Reads the last delivered value, so a state that was just posted may not count yet; before
     * any state it is null and gives false.
     */
    override fun isPlaying(): Boolean = mediaInfo.value is MediaInfo.Playing

    private val mutableObserveActionsData = MutableLiveData<MediaAction>()
    override val observeActions: LiveData<MediaAction>
        get() = mutableObserveActionsData

    override fun play() {
        // The callback runs before PLAY is posted.
        onPlayInvoked.invoke(this)
        mutableObserveActionsData.postValue(MediaAction.PLAY)
    }

    override fun pause() {
        mutableObserveActionsData.postValue(MediaAction.PAUSE)
    }

    override fun stop() {
        mutableObserveActionsData.postValue(MediaAction.STOP)
    }

    override fun seekForward(duration: Duration) {
        mutableObserveActionsData.postValue(MediaAction.FORWARD(duration))
    }

    override fun seekBackward(duration: Duration) {
        mutableObserveActionsData.postValue(MediaAction.REWIND(duration))
    }

    override fun seekTo(percent: Int) {
        mutableObserveActionsData.postValue(MediaAction.SEEK_TO(percent))
    }

    override fun close() {
        isClosed = true
        mutableCloseObserverData.postValue(Unit)
    }
}
