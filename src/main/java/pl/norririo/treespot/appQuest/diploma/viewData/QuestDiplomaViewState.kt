/*
 * Immutable screen state folded from results; questData stays null until a quest loads.
 */
package pl.norririo.treespot.appQuest.diploma.viewData

data class QuestDiplomaViewState(
    val isLoading: Boolean = false,
    val showError: Boolean = false,
    val questData: QuestData? = null,
)
