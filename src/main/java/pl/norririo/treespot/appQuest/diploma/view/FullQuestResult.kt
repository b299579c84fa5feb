/*
 * Groups a quest's details, its games and a user name into one value for the diploma view.
 */
package pl.norririo.treespot.appQuest.diploma.view

import pl.norririo.treespot.questCommon.quest.QuestDetail
import pl.norririo.treespot.questCommon.questGame.QuestGame

data class FullQuestResult(
    val quest: QuestDetail,
    val games: List<QuestGame>,
    val userName: String
)
