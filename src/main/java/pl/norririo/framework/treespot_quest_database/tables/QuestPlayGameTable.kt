/*
 * Names of the quest_play_game table and its columns, as constants for building queries against
 * it.
 */
package pl.norririo.framework.treespot_quest_database.tables

object QuestPlayGameTable {

    const val tableName = "quest_play_game"

    /**
     * Each column name carries the table name as a prefix, e.g. "quest_play_game.score_game", so
     * it stays unambiguous when a query joins other tables; PLAY_ID maps to the quest_play_id
     * column.
     */
    object Columns {
        const val ID = "$tableName.id"
        const val QUEST_GAME_ID = "$tableName.quest_game_id"
        const val QUEST_ID = "$tableName.quest_id"
        const val PLAY_ID = "$tableName.quest_play_id"
        const val SCORE_BONUS = "$tableName.score_bonus"
        const val SCORE_TASKS = "$tableName.score_tasks"
        const val SCORE_GAME = "$tableName.score_game"
        const val TASKS_SKIPPED = "$tableName.tasks_skipped"
        const val TASKS_SOLVED = "$tableName.tasks_solved"
        const val TIME_START_SEC = "$tableName.time_start"
        const val TIME_END_SEC = "$tableName.time_end"
        const val MARKER_SHOWN = "$tableName.marker_shown"
        const val TASK_COMPLETION = "$tableName.task_completion"
    }
}
