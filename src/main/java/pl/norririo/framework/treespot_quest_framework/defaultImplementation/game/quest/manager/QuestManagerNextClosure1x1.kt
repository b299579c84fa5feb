/*
 * Suspend closure that first refreshes the manager's map with the marker shown, then pushes
 * GAME_ACTIVATED for the manager's current game.
 */
package pl.norririo.framework.treespot_quest_framework.defaultImplementation.game.quest.manager

import kotlinx.coroutines.CoroutineScope

internal class QuestManagerNextClosure1x1(private val manager: QuestManager) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        manager.updateMap(displayMarker = true)
        manager.pushState(QuestState.GAME_ACTIVATED(manager.game))
    }

}
