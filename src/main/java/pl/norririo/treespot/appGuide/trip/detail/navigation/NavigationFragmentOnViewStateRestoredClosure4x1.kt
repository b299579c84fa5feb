/*
 * Collects text-to-speech effects and speaks each one through the fragment's engine, followed by a
 * two-second silent pause.
 */
package pl.norririo.treespot.appGuide.trip.detail.navigation

import android.speech.tts.TextToSpeech

import java.util.UUID

import kotlin.time.Duration.Companion.seconds

import kotlinx.coroutines.flow.FlowCollector

import pl.norririo.library.navigationViewLibrary.generateTextToSpeech
import pl.norririo.library.navigationViewLibrary.viewData.TextToSpeechViewEffect
import pl.norririo.treespot.appGuide.R

internal class NavigationFragmentOnViewStateRestoredClosure4x1(private val fragment: NavigationFragment) :
    FlowCollector<TextToSpeechViewEffect> {

    override suspend fun emit(value: TextToSpeechViewEffect) {
        // In priority order, a next command wins over out-of-route, which wins over finished. When
        // none is set the text is empty, yet it is still queued together with the pause.
        // requireContext throws if the fragment is detached.
        val text = when {
            value.nextCommand != null -> {
                value.nextCommand!!.generateTextToSpeech(fragment.requireContext())
            }
            value.isOutOfRoute -> {
                fragment.requireContext().getString(R.string.out_of_route)
            }
            value.isFinished -> {
                fragment.requireContext().getString(R.string.end_of_the_route)
            }
            else -> ""
        }
        // QUEUE_ADD appends to earlier speech instead of interrupting it, and each utterance gets
        // a fresh random id. With no engine on the fragment, both calls are skipped.
        fragment.textToSpeech?.speak(text, TextToSpeech.QUEUE_ADD, null, UUID.randomUUID().toString())
        // short pause after each announcement
        fragment.textToSpeech?.playSilentUtterance(
            2.seconds.inWholeMilliseconds,
            TextToSpeech.QUEUE_ADD,
            UUID.randomUUID().toString()
        )
    }
}
