/*
 * Pairs user and total task counts; nothing checks user against total.
 */
package pl.norririo.treespot.appQuest.questSummary.viewData

data class QuestTasks(val user: Int, val total: Int) {
}
