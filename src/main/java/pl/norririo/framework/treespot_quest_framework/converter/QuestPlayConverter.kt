/*
 * Turns a stored quest play row into a QuestPlay, and also covers the case where no row exists.
 * convertSingle builds indexes from the cursor's column names with table names and aliases
 * stripped, reads just the first row and closes the cursor. convert fills the fields slot by slot
 * in getColumns order. Setting quest beforehand decides what an empty result yields.
 */
package pl.norririo.framework.treespot_quest_framework.converter

import android.database.Cursor
import kotlin.time.Duration.Companion.seconds
import pl.norririo.framework.core_database.converterSystem.ConverterImpl
import pl.norririo.framework.core_database.extensions.getNullableString
import pl.norririo.framework.core_database.extensions.removeIfAlias
import pl.norririo.framework.core_database.extensions.removeTableName
import pl.norririo.framework.treespot_quest_framework.entities.Quest
import pl.norririo.framework.treespot_quest_framework.entities.play.QuestPlay

class QuestPlayConverter : ConverterImpl<QuestPlay>() {

    /**
     * Read only when the cursor is empty. If it is null, the result is a blank play with id 0.
     */
    var quest: Quest? = null

    override fun createInstance(id: Int): QuestPlay {
        return QuestPlay(id)
    }

    override fun getColumns(): List<String> {
        return mutableListOf(
            "quest_play.quest_id",
            "quest_play.time_start",
            "quest_play.time_end",
            "quest_play.password",
            "quest_play.diplom",
            "quest_play.synchronized",
            "quest_play.score"
        )
    }

    override fun convert(cursor: Cursor, entity: QuestPlay): Int {
        var pos = 0
        var index = indexes[pos++]
        if (index != -1) {
            entity.questId = cursor.getInt(index)
        }
        index = indexes[pos++]
        if (index != -1) {
            // Stored as whole seconds, so 90 becomes a 90-second Duration.
            entity.timeStart = cursor.getLong(index).seconds
        }
        index = indexes[pos++]
        if (index != -1) {
            entity.timeEnd = cursor.getLong(index).seconds
        }
        index = indexes[pos++]
        if (index != -1) {
            entity.password = cursor.getNullableString(index)
        }
        index = indexes[pos++]
        if (index != -1) {
            entity.diploma = cursor.getNullableString(index)
        }
        index = indexes[pos++]
        if (index != -1) {
            // Any nonzero value, such as 1 or 2, counts as synchronized.
            entity.synchronized = cursor.getInt(index) != 0
        }
        index = indexes[pos++]
        if (index != -1) {
            entity.score = cursor.getInt(index)
        }

        return pos
    }

    override fun convertSingle(cursor: Cursor): QuestPlay {
        if (cursor.count == 0) {
            cursor.close()
            // No stored play: start a new one for the current quest, if any
            return quest?.let { QuestPlay.create(it) } ?: createInstance(0)
        }
        val columns = getColumns().map { removeIfAlias(removeTableName(it)) }
        indexes = prepareIndexes(cursor, columns)
        // The cursor starts before its first row, so one step is needed before reading. Any later
        // rows are ignored.
        cursor.moveToNext()
        val id = getIdIndex(cursor)
        // The id comes from getIdIndex, not getColumns. If that column is missing the play gets
        // -1, unlike the 0 given for an empty cursor.
        val entity = createInstance(if (id != -1) cursor.getInt(id) else -1)
        convert(cursor, entity)
        cursor.close()

        return entity
    }
}
