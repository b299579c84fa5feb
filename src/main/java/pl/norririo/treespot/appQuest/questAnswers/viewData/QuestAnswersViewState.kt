/*
 * Holds the display flags and the task; the defaults equal the flags Loading sets, with no task
 * and both position flags false.
 */
package pl.norririo.treespot.appQuest.questAnswers.viewData

import pl.norririo.treespot.questCommon.questTask.QuestTask

data class QuestAnswersViewState(
    val showLoading: Boolean = true,
    val showSuccess: Boolean = false,
    val showError: Boolean = false,
    val isFirst: Boolean = false,
    val isLast: Boolean = false,
    val questTask: QuestTask? = null
)
