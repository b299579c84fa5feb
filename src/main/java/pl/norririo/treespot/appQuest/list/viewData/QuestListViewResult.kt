/*
 * Turns each outcome of a quest load into the next view state by copying the last state and
 * setting exactly one of the loading, success and error flags.
 */
package pl.norririo.treespot.appQuest.list.viewData

import pl.norririo.library.mvvm.architecture.result.ViewResult
import pl.norririo.treespot.questCommon.quest.Quest

sealed class QuestListViewResult : ViewResult<QuestListViewState> {

    class Loaded(val quests: List<Quest>) : QuestListViewResult() {

        override fun toViewState(lastState: QuestListViewState): QuestListViewState =
            lastState.copy(
                showLoading = false,
                showSuccess = true,
                showError = false,
                quests = quests
            )
    }

    /**
     * Keeps the last quest list, so rows loaded earlier stay in the state while a reload runs.
     */
    object Loading : QuestListViewResult() {

        override fun toViewState(lastState: QuestListViewState): QuestListViewState =
            lastState.copy(
                showLoading = true,
                showSuccess = false,
                showError = false,
            )
    }

    /**
     * Also keeps the previous quests; only the error flag turns on.
     */
    object Failure : QuestListViewResult() {
        override fun toViewState(lastState: QuestListViewState): QuestListViewState =
            lastState.copy(
                showLoading = false,
                showSuccess = false,
                showError = true,
            )
    }
}
