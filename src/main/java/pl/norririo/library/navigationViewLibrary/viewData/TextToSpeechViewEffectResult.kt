/*
 * Closed set of text-to-speech outcomes; each case fixes its TextToSpeechViewEffect at
 * construction.
 */
package pl.norririo.library.navigationViewLibrary.viewData

import pl.norririo.library.navigationEngine.command.NextCommand

sealed class TextToSpeechViewEffectResult(val textToSpeechViewEffect: TextToSpeechViewEffect) {
    class NewCommand(val nextCommand: NextCommand): TextToSpeechViewEffectResult(TextToSpeechViewEffect(nextCommand, false, false))
    object OutOfRoute: TextToSpeechViewEffectResult(TextToSpeechViewEffect(null, true, false))
    object IsFinished: TextToSpeechViewEffectResult(TextToSpeechViewEffect(null, false, true))
    /**
     * Reset yields an effect with no command and both flags false, the same flags that NewCommand
     * sets.
     */
    object Reset: TextToSpeechViewEffectResult(TextToSpeechViewEffect(null, false, false))
}
