/*
 * Reacts to a chest result; only CLICKED triggers anything. It plays a sound, tells the page
 * script the AR step is resolved, then marks the current task successful and resets the chest
 * transmitter.
 */
package pl.norririo.framework.treespot_quest_framework.defaultImplementation.game.base

import pl.norririo.framework.treespot_quest_framework.ar.ChestQuestResult
import pl.norririo.framework.treespot_quest_framework.ar.ChestQuestResultTransmitter
import pl.norririo.framework.treespot_quest_framework.defaultImplementation.game.quiz.TaskResult

internal class AbstractGameFragmentPrepareWebViewCallbackClosure1x8(private val fragment: AbstractGameFragment) :
    (ChestQuestResult?) -> Unit {
    override fun invoke(result: ChestQuestResult?) {
        if (result == ChestQuestResult.CLICKED) {
            fragment.playSound()
            // If there is no game manager, the sound still plays but nothing else happens.
            fragment.gameViewModel.gameManager?.apply {
                fragment.getQuestTaskFragment().evaluateJavascript("Quest.onARResolved()") {
                    setCurrentTaskResult(TaskResult.SUCCESS)
                    ChestQuestResultTransmitter.reset()
                }
            }
        }
    }
}
