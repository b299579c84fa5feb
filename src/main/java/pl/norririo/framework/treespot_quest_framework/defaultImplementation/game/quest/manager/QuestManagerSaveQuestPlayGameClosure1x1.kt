/*
 * Suspend closure that saves a QuestPlayGame built from the manager's current game and quest play
 * id, running the save on the IO scheduler and its result on the Android main thread. invoke
 * returns once subscribed, without waiting for the save.
 */
package pl.norririo.framework.treespot_quest_framework.defaultImplementation.game.quest.manager

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import kotlinx.coroutines.CoroutineScope
import pl.norririo.framework.treespot_quest_framework.entities.play.QuestPlayGame

internal class QuestManagerSaveQuestPlayGameClosure1x1(private val manager: QuestManager,
                                                      private val callback: () -> Unit) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        manager.questPlayGameRepository.saveQuestPlayGame(
            QuestPlayGame.createForQuest(manager.game, manager.questPlay.id)
        )
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                { item ->
                    manager.game.questPlayGame = item
                    // Runs only after questPlayGame is set, so the callback sees the saved item;
                    // the error branch prints the stack trace and never calls it.
                    callback()
                },
                { throwable -> throwable.printStackTrace() }
            )
    }
}
