/*
 * Bundles the quest summary values: end date, total time as a Kotlin Duration, point, task and
 * password pairs, and hints used.
 */
package pl.norririo.treespot.appQuest.questSummary.viewData

import java.util.Date
import kotlin.time.Duration

data class QuestSummaryData(val endDate: Date,
                            val totalTime: Duration,
                            val points: QuestPoints,
                            val tasks: QuestTasks,
                            val password: QuestPassword,
                            val usedHints: Int) {

}
