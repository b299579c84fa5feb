/*
 * Holds the user and full password strings carried in QuestSummaryData.
 */
package pl.norririo.treespot.appQuest.questSummary.viewData

data class QuestPassword(val user: String, val full: String) {
}
