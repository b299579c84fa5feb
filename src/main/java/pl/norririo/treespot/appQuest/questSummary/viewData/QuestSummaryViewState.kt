/*
 * Defaults show loading with no data; questSummaryData stays null until a Loaded result copies it
 * in.
 */
package pl.norririo.treespot.appQuest.questSummary.viewData

data class QuestSummaryViewState(val showLoading: Boolean = true,
                                 val showSuccess: Boolean = false,
                                 val showError: Boolean = false,
                                 val questSummaryData: QuestSummaryData? = null) {
}
