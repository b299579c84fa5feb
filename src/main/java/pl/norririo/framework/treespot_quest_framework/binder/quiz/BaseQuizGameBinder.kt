/*
 * Fills the task counter, score and action button of a quiz game view from a QuestGame and a
 * TaskResult. The three views are looked up once at construction and may be absent from the
 * layout. Every write goes through a safe call, so a missing view is simply skipped. bindGame sets
 * the counter and score together, while bindActionButton is called on its own whenever the task
 * result changes.
 */
package pl.norririo.framework.treespot_quest_framework.binder.quiz

import android.content.Context
import android.view.View
import android.widget.TextView
import pl.norririo.framework.treespot_quest_framework.R
import pl.norririo.framework.treespot_quest_framework.defaultImplementation.game.quiz.TaskResult
import pl.norririo.framework.treespot_quest_framework.entities.QuestGame
import pl.norririo.library.view_utils_library.loadColorAttr

open class BaseQuizGameBinder(itemView: View, val context: Context) {

    val gameCountTextView = itemView.findViewById<TextView?>(R.id.task_count)
    val gameScoreTextView = itemView.findViewById<TextView?>(R.id.score)
    val gameActionTextView = itemView.findViewById<TextView?>(R.id.action_button)

    /**
     * currentTask is zero-based and shown one-based: index 0 of 5 tasks passes 1 and 5 to the
     * task_out_of string.
     */
    fun bindGameCount(currentTask: Int, totalTasks: Int) {
        gameCountTextView?.text = context.getString(R.string.task_out_of, currentTask + 1, totalTasks)
    }

    fun bindGameScore(score: Int, totalScore: Int) {
        gameScoreTextView?.text = context.getString(R.string.msg_score, score, totalScore)
    }

    fun bindGame(questGame: QuestGame) {
        // A null task list counts as 0 tasks.
        bindGameCount(questGame.currentTaskIndex, questGame.tasks?.size ?: 0)
        bindGameScore(questGame.tasksScore, questGame.maxTasksScore)
    }

    /**
     * SUCCESS and FAIL both give the secondary colours and next1 text, NORMAL gives the background
     * colours and skip text, and SKIPPED leaves the button unchanged; the method is open so
     * subclasses can restyle it.
     */
    open fun bindActionButton(taskResult: TaskResult) {
        val secondaryColor = context.loadColorAttr(R.attr.colorSecondary)
        val onSecondaryColor = context.loadColorAttr(R.attr.colorOnSecondary)
        val backgroundColor = context.loadColorAttr(R.attr.backgroundColor)
        val onBackgroundColor = context.loadColorAttr(R.attr.colorOnBackground)
        when (taskResult) {
            TaskResult.SUCCESS -> {
                gameActionTextView?.setBackgroundColor(secondaryColor)
                gameActionTextView?.setTextColor(onSecondaryColor)
                gameActionTextView?.text = context.getString(R.string.next1)
            }
            TaskResult.FAIL -> {
                gameActionTextView?.setBackgroundColor(secondaryColor)
                gameActionTextView?.setTextColor(onSecondaryColor)
                gameActionTextView?.text = context.getString(R.string.next1)

            }
            TaskResult.NORMAL -> {
                gameActionTextView?.setBackgroundColor(backgroundColor)
                gameActionTextView?.setTextColor(onBackgroundColor)
                gameActionTextView?.text = context.getString(R.string.skip)

            }
            TaskResult.SKIPPED -> {}
        }
    }
}
