/*
 * Each result turns the previous QuestAnswersViewState into the next one through copy, so any
 * field a result does not set is carried over. Every result leaves exactly one of showLoading,
 * showSuccess and showError true.
 */
package pl.norririo.treespot.appQuest.questAnswers.viewData

import pl.norririo.library.mvvm.architecture.result.ViewResult
import pl.norririo.treespot.questCommon.questTask.QuestTask

sealed class QuestAnswersViewResult : ViewResult<QuestAnswersViewState> {

    /**
     * Keeps isFirst, isLast and questTask, so content already loaded stays in the state while
     * loading.
     */
    internal object Loading : QuestAnswersViewResult() {
        override fun toViewState(lastState: QuestAnswersViewState): QuestAnswersViewState {
            return lastState.copy(
                showLoading = true,
                showSuccess = false,
                showError = false
            )
        }
    }

    /**
     * The only result that replaces the task and the first and last flags.
     */
    internal class Loaded(
        private val questTask: QuestTask,
        private val isFirst: Boolean,
        private val isLast: Boolean
    ) : QuestAnswersViewResult() {
        override fun toViewState(lastState: QuestAnswersViewState): QuestAnswersViewState {
            return lastState.copy(
                showLoading = false,
                showSuccess = true,
                showError = false,
                isFirst = isFirst,
                isLast = isLast,
                questTask = questTask
            )
        }
    }

    /**
     * Like Loading, this keeps the last loaded task and flags, and only the three display flags
     * change.
     */
    internal object Failure : QuestAnswersViewResult() {
        override fun toViewState(lastState: QuestAnswersViewState): QuestAnswersViewState {
            return lastState.copy(
                showLoading = false,
                showSuccess = false,
                showError = true
            )
        }
    }
}
