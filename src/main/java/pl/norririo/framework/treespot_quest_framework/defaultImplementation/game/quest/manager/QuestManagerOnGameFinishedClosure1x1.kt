/*
 * Suspend closure that, when run in a coroutine, pushes the FINISHED quest state onto the
 * QuestManager it was built with.
 */
package pl.norririo.framework.treespot_quest_framework.defaultImplementation.game.quest.manager

import kotlinx.coroutines.CoroutineScope

internal class QuestManagerOnGameFinishedClosure1x1(private val manager: QuestManager) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        manager.pushState(QuestState.FINISHED)
    }

}
