/*
 * States a player reports back: stopped or finished, playing or paused with current and total
 * time, or an error holding its throwable.
 */
package pl.norririo.library.audio_utils_library

import kotlin.time.Duration

sealed class MediaInfo {
    object Stopped: MediaInfo()
    class Playing(
        val currentTime: Duration,
        val totalTime: Duration
    ) : MediaInfo()
    class Paused(
        val currentTime: Duration,
        val totalTime: Duration
    ) : MediaInfo()
    object Finished: MediaInfo()
    class Error(
        val t: Throwable
    ): MediaInfo()
}
