/*
 * Models a quest game's progress as one of four states: Unknown, NotStarted, Started or Finished.
 * Unknown and NotStarted report zero for every counter. Started and Finished carry start time,
 * score parts, per-task completion records and the help level, and compute their totals from these
 * values. Finished also has an end time from which the game duration is derived. Only
 * findPlaceBonus and gameDiscovered are var, so they can change after the object is built.
 */
package pl.norririo.treespot.questCommon.questGame

import kotlin.time.Duration

sealed class QuestGameProgress {
    abstract val totalPoints: Int
    abstract val solvedTasks: Int
    abstract val helpUsedCount: Int

    object Unknown : QuestGameProgress() {
        override val totalPoints: Int
            get() = 0
        override val solvedTasks: Int
            get() = 0
        override val helpUsedCount: Int
            get() = 0
    }

    object NotStarted : QuestGameProgress() {
        override val totalPoints: Int
            get() = 0
        override val solvedTasks: Int
            get() = 0
        override val helpUsedCount: Int
            get() = 0
    }

    class Started(
        val timeStart: Duration,
        val gameScore: Int,
        val skippedTasks: Int,
        val timeBonus: Int,
        val taskCompletion: List<TaskCompletion>,
        val helpUsed: HelpUsed,
        override val solvedTasks: Int,
        var findPlaceBonus: Int,
        var gameDiscovered: Boolean,
    ) : QuestGameProgress() {
        /**
         * Recomputed on every read, so a later change to findPlaceBonus shows up; for example,
         * score 50, time bonus 10 and find-place bonus 5 give 65.
         */
        override val totalPoints: Int
            get() = gameScore + timeBonus + findPlaceBonus
        override val helpUsedCount: Int
            get() = when (helpUsed) {
                HelpUsed.NO_HELP -> 0
                HelpUsed.SHOW_MARKER -> 1
                HelpUsed.MOVE_TO_GAME -> 2
            }
    }

    class Finished(
        val timeStart: Duration,
        val timeEnd: Duration,
        val gameScore: Int,
        val skippedTasks: Int,
        val timeBonus: Int,
        val taskCompletion: List<TaskCompletion>,
        val helpUsed: HelpUsed,
        override val solvedTasks: Int,
        var findPlaceBonus: Int,
        var gameDiscovered: Boolean,
    ) : QuestGameProgress() {
        override val totalPoints: Int
            get() = gameScore + timeBonus + findPlaceBonus

        /**
         * Computed as end minus start: a start of 10 min and an end of 25 min give 15 min, and an
         * end before the start gives a negative duration.
         */
        val gameTime: Duration
            get() = timeEnd - timeStart

        override val helpUsedCount: Int
            get() = when (helpUsed) {
                HelpUsed.NO_HELP -> 0
                HelpUsed.SHOW_MARKER -> 1
                HelpUsed.MOVE_TO_GAME -> 2
            }
    }
}
