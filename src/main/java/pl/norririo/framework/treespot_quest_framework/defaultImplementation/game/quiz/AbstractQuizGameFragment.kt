/*
 * Gives the shared game fragment the quiz layout and quiz setup. The class stays abstract, so a
 * concrete subclass is still needed to show it.
 */
package pl.norririo.framework.treespot_quest_framework.defaultImplementation.game.quiz

import pl.norririo.framework.treespot_quest_database.QuestDatabaseManager
import pl.norririo.framework.treespot_quest_framework.R
import pl.norririo.framework.treespot_quest_framework.defaultImplementation.game.base.AbstractGameFragment
import pl.norririo.framework.treespot_quest_framework.entities.QuestGame
import pl.norririo.framework.treespot_quest_framework.repository.QuizPlayGameRepository

abstract class AbstractQuizGameFragment : AbstractGameFragment() {

    override val layoutId = R.layout.fragment_quiz_game

    override fun initializeGame(questGame: QuestGame) {
        // Passes the quest game and a quiz repository backed by QuestDatabaseManager to the view
        // model, then hands whatever initialize returns to onGameManagerReady.
        gameViewModel.initialize(
            questGame,
            QuizPlayGameRepository(QuestDatabaseManager)
        )
            .let(::onGameManagerReady)
    }
}
