/*
 * Builds the quiz version of the shared game view model. It holds a quest play repository and
 * creates a quiz game manager whenever the base class asks for one.
 */
package pl.norririo.framework.treespot_quest_framework.defaultImplementation.game.quiz

import pl.norririo.framework.treespot_quest_framework.defaultImplementation.game.base.GameManager
import pl.norririo.framework.treespot_quest_framework.defaultImplementation.game.base.GameViewModel
import pl.norririo.framework.treespot_quest_framework.entities.QuestGame
import pl.norririo.framework.treespot_quest_framework.repository.PlayGameRepository
import pl.norririo.framework.treespot_quest_framework.repository.QuestPlayRepository

class QuizViewModel(private val questPlayRepository: QuestPlayRepository) : GameViewModel() {

    override fun createGameManager(
        questGame: QuestGame,
        gamePlayRepository: PlayGameRepository
    ): GameManager {

        // The repository from the base class serves play games, while the constructor's repository
        // serves quest plays.
        return QuizGameManager(
            questGame,
            gamePlayRepository,
            questPlayRepository
        )
    }
}
