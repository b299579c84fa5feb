/*
 * Keeps one shared AudioController per Audio and counts how many callers currently hold it, so
 * several view models can drive and show the same playback. get creates a controller on the first
 * request, returned as AudioControllerBox.New, and on later requests returns the same one as Old
 * and adds one to its count. release takes one from the count and, for the last holder, stops,
 * closes and forgets the controller, so every get needs a matching release.
 */
package pl.norririo.library.audio_utils_library.viewModel

import pl.norririo.library.audio_utils_library.Audio
import pl.norririo.library.audio_utils_library.repository.AndroidAudioController
import pl.norririo.library.audio_utils_library.repository.AudioController

class PlayerControllers {
    /**
     * Set only when get creates a new controller; a repeat get or a release does not change it,
     * and reading it before the first creation throws.
     */
    lateinit var current: AudioController

    /**
     * Entries here and in activeControllers are created and removed together, keyed by Audio's
     * equals and hashCode.
     */
    private val controllers = mutableMapOf<Audio, AudioController>()
    private val activeControllers = mutableMapOf<Audio, Int>()


    /**
     * Handed to each new controller as a callback; pauses every registered controller except the
     * one passed in, e.g. with controllers for A and B, a call from A's controller pauses only B.
     */
    private fun stopOtherControllers(controllerRepository: AndroidAudioController) {
        val runningControllers = controllers
            .filter { (_, value) -> value != controllerRepository }

        runningControllers.forEach { (_, audioController) ->
            audioController.pause()
        }
    }

    fun get(audio: Audio): AudioControllerBox {
        val audioControllerRepository = controllers[audio]


        return if (audioControllerRepository == null) {
            AndroidAudioController(::stopOtherControllers).also {
                controllers[audio] = it
                activeControllers[audio] = 1
                current = it
            }.let {
                AudioControllerBox.New(it)
            }
        } else {
            // The count starts at 1 on creation, so a second get for the same audio makes it 2.
            val actualController = activeControllers[audio] ?: 0
            activeControllers[audio] = actualController + 1
            AudioControllerBox.Old(audioControllerRepository)
        }
    }

    fun release(audio: Audio) {
        val numberOfController = activeControllers[audio] ?: 0
        // A count of 2 drops to 1 and the controller is kept; a count of 1, or an audio with no
        // entry, removes it.
        if (numberOfController > 1) {
            activeControllers[audio] = numberOfController - 1
        } else {
            // closed once its last view model lets it go: the others still show its state
            controllers[audio]?.apply { stop(); close() }

            controllers.remove(audio)
            activeControllers.remove(audio)
        }
    }
}
