/*
 * Turns each load outcome into a view state by copying the previous state, so any field a result
 * leaves out carries over unchanged.
 */
package pl.norririo.treespot.appQuest.questSummary.viewData

import pl.norririo.library.mvvm.architecture.result.ViewResult

sealed class QuestSummaryViewResult : ViewResult<QuestSummaryViewState> {

    object Loading : QuestSummaryViewResult() {

        override fun toViewState(lastState: QuestSummaryViewState): QuestSummaryViewState {
            // Each result sets exactly one of the three flags true, so they stay mutually
            // exclusive.
            return lastState.copy(
                    showLoading = true,
                    showSuccess = false,
                    showError = false
            )
        }
    }

    class Loaded(private val questSummaryData: QuestSummaryData) : QuestSummaryViewResult() {

        override fun toViewState(lastState: QuestSummaryViewState): QuestSummaryViewState {
            // Only Loaded writes questSummaryData; Loading and Failure keep whatever data
            // lastState already held.
            return lastState.copy(
                    showLoading = false,
                    showSuccess = true,
                    showError = false,
                    questSummaryData = questSummaryData
            )
        }
    }

    object Failure : QuestSummaryViewResult() {

        override fun toViewState(lastState: QuestSummaryViewState): QuestSummaryViewState {
            // Failure carries no cause, so the state records only that an error happened.
            return lastState.copy(
                    showLoading = false,
                    showSuccess = false,
                    showError = true
            )
        }
    }
}
