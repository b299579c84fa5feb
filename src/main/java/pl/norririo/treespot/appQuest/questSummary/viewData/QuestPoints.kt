/*
 * Pairs user and total point counts; nothing checks user against total.
 */
package pl.norririo.treespot.appQuest.questSummary.viewData

data class QuestPoints(val user: Int, val total: Int) {
}
