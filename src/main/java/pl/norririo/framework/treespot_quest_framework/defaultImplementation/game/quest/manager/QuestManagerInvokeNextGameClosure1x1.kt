/*
 * Suspend closure that switches the manager's help type to SHOW_MARKER before calling nextGame, so
 * nextGame already runs with that help mode set.
 */
package pl.norririo.framework.treespot_quest_framework.defaultImplementation.game.quest.manager

import kotlinx.coroutines.CoroutineScope
import pl.norririo.framework.treespot_quest_framework.defaultImplementation.game.quest.HelpType

internal class QuestManagerInvokeNextGameClosure1x1(private val manager: QuestManager) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        manager.helpType = HelpType.SHOW_MARKER
        manager.nextGame()
    }

}
