/*
 * Wraps an AudioController with a tag that says whether it was just created (New) or already
 * registered and shared (Old).
 */
package pl.norririo.library.audio_utils_library.viewModel

import pl.norririo.library.audio_utils_library.repository.AudioController

sealed class AudioControllerBox {
    abstract val audioController: AudioController

    class New(override val audioController: AudioController) : AudioControllerBox()
    class Old(override val audioController: AudioController) : AudioControllerBox()
}
