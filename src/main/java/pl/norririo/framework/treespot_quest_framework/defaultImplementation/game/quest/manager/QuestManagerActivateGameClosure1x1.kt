/*
 * Suspend closure that pushes GAME_FINISHED with the password the manager's passwordManager
 * reports now, alongside the password captured when the closure was built.
 */
package pl.norririo.framework.treespot_quest_framework.defaultImplementation.game.quest.manager

import kotlinx.coroutines.CoroutineScope

internal class QuestManagerActivateGameClosure1x1(private val manager: QuestManager,
                                                  private val oldPassword: String) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        manager.pushState(QuestState.GAME_FINISHED(manager.passwordManager.getPassword(), oldPassword))
    }

}
