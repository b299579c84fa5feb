/*
 * Screen state for the quest list; the defaults mean a first load is in progress with no quests.
 */
package pl.norririo.treespot.appQuest.list.viewData

import pl.norririo.treespot.questCommon.quest.Quest

data class QuestListViewState(
    val showLoading: Boolean = true,
    val showSuccess: Boolean = false,
    val showError: Boolean = false,
    val quests: List<Quest> = emptyList()
) {
}
