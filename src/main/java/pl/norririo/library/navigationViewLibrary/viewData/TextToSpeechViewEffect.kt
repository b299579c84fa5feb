/*
 * Text-to-speech input: an optional next command plus out-of-route and finished flags.
 */
package pl.norririo.library.navigationViewLibrary.viewData

import pl.norririo.library.navigationEngine.command.NextCommand

data class TextToSpeechViewEffect(
    val nextCommand: NextCommand?,
    val isOutOfRoute: Boolean,
    val isFinished: Boolean
)
