/*
 * Level list screen state, which starts as loading with an empty level list.
 */
package pl.norririo.treespot.appQuest.level.viewData

import pl.norririo.treespot.questCommon.questLevel.QuestLevel

data class LevelListViewState(
    val showLoading: Boolean = true,
    val showSuccess: Boolean = false,
    val showError: Boolean = false,
    val levels: List<QuestLevel> = listOf()
)
