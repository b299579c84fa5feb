/*
 * Describes the state of a quest: unknown, not started, started from a time, or finished between
 * two times, with password and score.
 */
package pl.norririo.treespot.questCommon.quest

import kotlin.time.Duration

sealed class QuestProgress {
    object Unknown: QuestProgress()
    object NotStarted: QuestProgress()
    class Started(val timeStart: Duration, val password: String, val userTotalScore: Int): QuestProgress()

    class Finished(val timeStart: Duration, val timeEnd: Duration, val password: String, val userTotalScore: Int): QuestProgress() {
        /**
         * For example, a start of 10 min and an end of 25 min give 15 min; the result is negative
         * if the end comes before the start.
         */
        val gameTime: Duration = timeEnd - timeStart
    }
}
