/*
 * Models the three outcomes of loading the quest list, and each one builds the next
 * QuestIntroViewState by copying the previous one. Loading only raises isLoading, so earlier lists
 * stay shown. Failure keeps the lists but flags an error. Loaded clears both flags and replaces
 * both lists.
 */
package pl.norririo.treespot.appQuest.home

import pl.norririo.library.mvvm.architecture.result.ViewResult
import pl.norririo.treespot.questCommon.quest.Quest

internal sealed class QuestIntroViewResult : ViewResult<QuestIntroViewState> {
    object Loading : QuestIntroViewResult() {
        override fun toViewState(lastState: QuestIntroViewState) =
            lastState.copy(isLoading = true)
    }

    object Failure : QuestIntroViewResult() {
        override fun toViewState(lastState: QuestIntroViewState) =
            lastState.copy(isLoading = false, showError = true)
    }

    class Loaded(
        private val quests: List<Quest>,
        private val startedQuests: List<Quest>
    ) : QuestIntroViewResult() {
        override fun toViewState(lastState: QuestIntroViewState) =
            lastState.copy(
                isLoading = false,
                showError = false,
                quests = quests,
                startedQuests = startedQuests
            )
    }
}
