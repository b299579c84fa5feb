/*
 * Reacts to a beacon search result by reporting it to the quest page and then recording the task
 * outcome. SUCCESS first plays a sound. Both SUCCESS and FAILURE call Quest.onBeaconFindResult in
 * the task fragment's script, with true or false. The task result is set, and the transmitter
 * reset, only inside that script's completion callback.
 */
package pl.norririo.framework.treespot_quest_framework.defaultImplementation.game.base

import pl.norririo.framework.treespot_quest_framework.beacon.BeaconQuestResult
import pl.norririo.framework.treespot_quest_framework.beacon.BeaconQuestResultTransmitter
import pl.norririo.framework.treespot_quest_framework.defaultImplementation.game.quiz.TaskResult

internal class AbstractGameFragmentPrepareWebViewCallbackClosure1x11(
    private val fragment: AbstractGameFragment,
) : (BeaconQuestResult?) -> Unit {
    override fun invoke(result: BeaconQuestResult?) {
        when (result) {
            BeaconQuestResult.SUCCESS -> {
                fragment.playSound()
                // If the view model has no game manager, nothing is sent to the script, although
                // on success the sound has already played.
                fragment.gameViewModel.gameManager?.let { gameManager ->
                    fragment.getQuestTaskFragment().evaluateJavascript("Quest.onBeaconFindResult(true)") {
                        gameManager.setCurrentTaskResult(TaskResult.SUCCESS)
                        BeaconQuestResultTransmitter.reset()
                    }
                }
            }
            BeaconQuestResult.FAILURE -> {
                fragment.gameViewModel.gameManager?.let { gameManager ->
                    fragment.getQuestTaskFragment().evaluateJavascript("Quest.onBeaconFindResult(false)") {
                        gameManager.setCurrentTaskResult(TaskResult.FAIL)
                        BeaconQuestResultTransmitter.reset()
                    }
                }
            }
            else -> {}
        }
    }
}
