/*
 * Packs the given quest task into a new Bundle and hands it to the fragment to run as an AR task.
 */
package pl.norririo.framework.treespot_quest_framework.defaultImplementation.game.base

import android.os.Bundle
import pl.norririo.framework.treespot_quest_framework.entities.task.QuestTask
import pl.norririo.framework.treespot_quest_framework.extensions.putQuestTask

internal class AbstractGameFragmentPrepareWebViewCallbackClosure1x7x1(private val fragment: AbstractGameFragment) :
    (QuestTask) -> Unit {
    override fun invoke(task: QuestTask) {
        // A fresh bundle on each call holds only this task.
        val bundle = Bundle()
        bundle.putQuestTask(task)

        fragment.runArTask(bundle)
    }
}
