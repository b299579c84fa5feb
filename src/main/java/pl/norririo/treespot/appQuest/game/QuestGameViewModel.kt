/*
 * Game view model for the quest app. Its only change to GameViewModel is the manager it creates.
 */
package pl.norririo.treespot.appQuest.game

import pl.norririo.framework.treespot_quest_framework.defaultImplementation.game.base.BaseGameManger
import pl.norririo.framework.treespot_quest_framework.defaultImplementation.game.base.GameManager
import pl.norririo.framework.treespot_quest_framework.defaultImplementation.game.base.GameViewModel
import pl.norririo.framework.treespot_quest_framework.entities.QuestGame
import pl.norririo.framework.treespot_quest_framework.repository.PlayGameRepository

class QuestGameViewModel : GameViewModel(){
    override fun createGameManager(
        questGame: QuestGame,
        gamePlayRepository: PlayGameRepository
    ): GameManager {
        // Each call builds a new BaseGameManger bound to the given game and play repository.
        return BaseGameManger(questGame,gamePlayRepository)
    }
}
