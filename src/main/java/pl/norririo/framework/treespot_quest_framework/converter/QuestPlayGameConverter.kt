/*
 * Fills a QuestPlayGame, the per-game record of a quest play, from one cursor row. convert walks
 * the thirteen columns of getColumns in order, takes the matching slot of indexes and skips
 * columns marked -1. convertHelpUsed turns the stored marker_shown number into a HelpUsed value.
 * Times stay as raw second counts here rather than durations.
 */
package pl.norririo.framework.treespot_quest_framework.converter

import android.database.Cursor
import pl.norririo.framework.core_database.converterSystem.ConverterImpl
import pl.norririo.framework.core_database.extensions.getBoolean
import pl.norririo.framework.treespot_quest_framework.entities.play.QuestPlayGame

class QuestPlayGameConverter : ConverterImpl<QuestPlayGame>() {

    override fun createInstance(id: Int): QuestPlayGame {
        return QuestPlayGame(id)
    }

    override fun getColumns(): List<String> {
        return mutableListOf(
            "quest_play_game.quest_game_id",
            "quest_play_game.quest_play_id",
            "quest_play_game.quest_id",
            "quest_play_game.time_start",
            "quest_play_game.time_end",
            "quest_play_game.tasks_skipped",
            "quest_play_game.score_tasks",
            "quest_play_game.score_bonus",
            "quest_play_game.task_completion",
            "quest_play_game.marker_shown",
            "quest_play_game.tasks_solved",
            "quest_play_game.score_game",
            "quest_play_game.game_discovered"
        )
    }

    /**
     * Maps 1 to SHOW_MARKER and 2 to MOVE_TO_GAME. Every other number, such as 0 or 7, means no
     * help was used.
     */
    private fun convertHelpUsed(index: Int): QuestPlayGame.HelpUsed {
        return when (index) {
            1 -> QuestPlayGame.HelpUsed.SHOW_MARKER
            2 -> QuestPlayGame.HelpUsed.MOVE_TO_GAME
            else ->  QuestPlayGame.HelpUsed.NO_HELP
        }
    }

    override fun convert(cursor: Cursor, entity: QuestPlayGame): Int {
        var pos = 0
        // Each read advances pos by one, so these blocks must stay in the same order as
        // getColumns. Dropping one would shift every later field onto the wrong column.
        var index = indexes[pos++]
        if (index != -1) {
            entity.questGameId = cursor.getInt(index)
        }
        index = indexes[pos++]
        if(index != -1) {
            entity.questPlayId = cursor.getInt(index)
        }
        index = indexes[pos++]
        if(index != -1) {
            entity.questId = cursor.getInt(index)
        }
        index = indexes[pos++]
        if(index != -1) {
            // Kept as plain seconds in a Long, with no conversion to Duration here.
            entity.timeStartSec = cursor.getLong(index)
        }
        index = indexes[pos++]
        if(index != -1) {
            entity.timeEndSec = cursor.getLong(index)
        }
        index = indexes[pos++]
        if(index != -1) {
            entity.taskSkipped = cursor.getInt(index)
        }
        index = indexes[pos++]
        if(index != -1) {
            entity.scoreTasks = cursor.getInt(index)
        }
        index = indexes[pos++]
        if(index != -1) {
            entity.scoreBonus = cursor.getInt(index)
        }
        index = indexes[pos++]
        if(index != -1) {
            entity.taskCompletion = cursor.getString(index)
        }
        index = indexes[pos++]
        if(index != -1) {
            // The marker_shown column feeds helpUsed, so its integer is decoded rather than read
            // as a flag.
            entity.helpUsed = convertHelpUsed(cursor.getInt(index))
        }
        index = indexes[pos++]
        if(index != -1) {
            entity.tasksSolved = cursor.getInt(index)
        }
        index = indexes[pos++]
        if(index != -1) {
            entity.scoreGame = cursor.getInt(index)
        }
        index = indexes[pos++]
        if(index != -1) {
            entity.gameDiscovered = cursor.getBoolean(index)
        }

        // Returns 13, one per column. Adding a column needs both a new getColumns entry and a read
        // at the same position here.
        return pos
    }

}
