/*
 * Grades a quest task by comparing its data with the stored url. An exact match sets the current
 * task result to SUCCESS, and anything else sets FAIL.
 */
package pl.norririo.framework.treespot_quest_framework.defaultImplementation.game.base

import pl.norririo.framework.treespot_quest_framework.defaultImplementation.game.quiz.TaskResult
import pl.norririo.framework.treespot_quest_framework.entities.task.QuestTask

internal class AbstractGameFragmentOnActivityResultClosure1x1(
    private val url: String,
    private val gameManager: GameManager,
) : (QuestTask) -> Unit {
    override fun invoke(task: QuestTask) {
        // This is plain string equality, so a difference in case or whitespace, or a null data,
        // counts as FAIL.
        if (task.data == url) {
            gameManager.setCurrentTaskResult(TaskResult.SUCCESS)
        } else {
            gameManager.setCurrentTaskResult(TaskResult.FAIL)
        }
    }
}
