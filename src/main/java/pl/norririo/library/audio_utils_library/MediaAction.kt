/*
 * Commands a controller posts for a player to carry out: three plain ones, and three carrying a
 * seek amount or a percentage.
 */
package pl.norririo.library.audio_utils_library

import kotlin.time.Duration

sealed class MediaAction {
    object PLAY: MediaAction()
    object PAUSE: MediaAction()
    object STOP: MediaAction()
    class FORWARD(val duration: Duration): MediaAction()
    class REWIND(val duration: Duration): MediaAction()
    class SEEK_TO(val percent: Int): MediaAction()
}
