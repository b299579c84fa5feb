/*
 * Handles a click on a view according to the task result it was built with. A NORMAL result opens
 * the skip-task dialog in the fragment's child fragment manager. SUCCESS or FAIL moves the game
 * manager to the next task with that result.
 */
package pl.norririo.framework.treespot_quest_framework.defaultImplementation.game.base

import android.view.View

import pl.norririo.framework.treespot_quest_framework.defaultImplementation.game.quiz.TaskResult
import pl.norririo.framework.treespot_quest_framework.dialog.SkipTaskDialog

internal class AbstractGameFragmentObserveCurrentTaskClosure3x1(
    private val result: TaskResult?,
    private val fragment: AbstractGameFragment,
    private val gameManager: GameManager,
) : (View) -> Unit {
    override fun invoke(p1: View) {
        // A null result, or any value not matched here, falls into the empty branch, so the click
        // does nothing.
        when (result) {
            TaskResult.NORMAL -> {
                SkipTaskDialog().show(fragment.childFragmentManager, fragment.skipTaskDialog)
            }
            TaskResult.SUCCESS, TaskResult.FAIL -> gameManager.moveToNextTask(result!!)
            else -> {}
        }
    }
}
