/*
 * Contract between a player and its clients. Commands go out as MediaAction values on
 * observeActions, playback state comes back through setMediaInfo and mediaInfo, and close is
 * signalled on closeObserver. Forward and backward seeks default to five seconds.
 */
package pl.norririo.library.audio_utils_library.repository

import androidx.lifecycle.LiveData
import kotlin.time.Duration
import kotlin.time.Duration.Companion.seconds
import pl.norririo.library.audio_utils_library.MediaAction
import pl.norririo.library.audio_utils_library.MediaInfo

interface AudioController {
    val mediaInfo: LiveData<MediaInfo>
    fun setMediaInfo(mediaInfo: MediaInfo)
    fun isPlaying(): Boolean
    fun play()
    fun pause()
    fun stop()
    fun seekForward(duration: Duration = 5.seconds)
    fun seekBackward(duration: Duration = 5.seconds)
    fun seekTo(percent: Int)
    val closeObserver: LiveData<Unit>
    fun close()
    val observeActions: LiveData<MediaAction>
}
