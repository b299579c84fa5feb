/*
 * Quiz task view model whose only job is to give the abstract base a task repository built with a
 * quiz task converter.
 */
package pl.norririo.treespot.appQuest.game

import pl.norririo.framework.treespot_quest_framework.converter.QuizTaskConverter
import pl.norririo.framework.treespot_quest_framework.defaultImplementation.screen.questTask.AbstractQuestTaskViewModel
import pl.norririo.framework.treespot_quest_framework.repository.QuestTaskRepository

class QuizTaskViewModel: AbstractQuestTaskViewModel() {

    override val repository: QuestTaskRepository = QuestTaskRepository(QuizTaskConverter())

}
