/*
 * Holds the name, category, address and audio the dialog displays.
 */
package pl.norririo.treespot.featureAudioGuide.dialog

import pl.norririo.library.audio_utils_library.Audio

data class AudioDialogViewState(
    val name: String,
    val categoryId: Int,
    val address: String,
    val audio: Audio
)
