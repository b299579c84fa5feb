/*
 * Immutable screen state for quest details; its defaults describe a screen with no flag set and no
 * quest.
 */
package pl.norririo.treespot.appQuest.detail

import pl.norririo.treespot.questCommon.quest.QuestDetail

data class QuestDetailViewState(
    val showLoading: Boolean = false,
    val showSuccess: Boolean = false,
    val showError: Boolean = false,
    val questDetail: QuestDetail? = null,
    val isQuestReadyToPlay: Boolean = false
)
