/*
 * Screen state for the quest intro; defaults describe an idle, error-free screen with empty lists.
 */
package pl.norririo.treespot.appQuest.home

import pl.norririo.treespot.questCommon.quest.Quest

data class QuestIntroViewState(
    val isLoading: Boolean = false,
    val showError: Boolean = false,
    val quests: List<Quest> = emptyList(),
    val startedQuests: List<Quest> = emptyList(),

    )
