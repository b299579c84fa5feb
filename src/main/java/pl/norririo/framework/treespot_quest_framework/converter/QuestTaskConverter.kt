/*
 * Builds QuestTask entities from rows that join quest tasks with their translations. getColumns
 * lists ten columns, and convert reads them in that same order, one indexes slot each. A field is
 * left untouched when its slot is -1. The class is open so that QuizTaskConverter can adjust the
 * result after this read.
 */
package pl.norririo.framework.treespot_quest_framework.converter

import android.database.Cursor
import pl.norririo.framework.core_database.converterSystem.ConverterImpl
import pl.norririo.framework.core_database.extensions.getDate
import pl.norririo.framework.core_database.extensions.getNullableString
import pl.norririo.framework.treespot_quest_framework.entities.task.QuestTask
import pl.norririo.framework.treespot_quest_framework.entities.task.QuestTaskTypeConverter

open class QuestTaskConverter : ConverterImpl<QuestTask>() {

    override fun createInstance(id: Int): QuestTask {
        return QuestTask(id)
    }

    override fun getColumns(): List<String> {
        return mutableListOf(
            "quest_task.quest_game_id",
            "quest_task_translation.text",
            "quest_task.sequence",
            "quest_task.type",
            "quest_task.attachment",
            "quest_task.data",
            "quest_task.score",
            "quest_task.required",
            "quest_task.date_add",
            "quest_task.date_modify"
        )
    }

    override fun convert(cursor: Cursor, entity: QuestTask): Int {
        var pos = 0
        var index = indexes[pos++]

        if(index != -1) {
            entity.questGameId = cursor.getInt(index)
        }
        index = indexes[pos++]

        if(index != -1) {
            // The text comes from quest_task_translation, so the query has to include that table
            // for this slot to be filled.
            entity.text = cursor.getNullableString(index)
        }
        index = indexes[pos++]

        if(index != -1) {
            entity.sequence = cursor.getInt(index)
        }
        index = indexes[pos++]

        if(index != -1) {
            // QuestTaskTypeConverter turns the stored integer into a task type rather than it
            // being read directly.
            entity.type = QuestTaskTypeConverter.getQuestTypeByIndex(cursor.getInt(index))
        }
        index = indexes[pos++]

        if(index != -1) {
            entity.attachment = cursor.getNullableString(index)
        }
        index = indexes[pos++]

        if(index != -1) {
            entity.data = cursor.getNullableString(index)
        }
        index = indexes[pos++]

        if(index != -1) {
            entity.score = cursor.getInt(index)
        }
        index = indexes[pos++]

        if(index != -1) {
            // Zero means optional. Any other value, such as 1, marks the task as required.
            entity.required = cursor.getInt(index) != 0
        }
        index = indexes[pos++]

        if(index != -1) {
            entity.dateAdd = cursor.getDate(index)
        }
        index = indexes[pos++]

        if(index != -1) {
            entity.dateModify = cursor.getDate(index)
        }

        // Returns 10, the number of slots consumed, which matches the length of getColumns.
        return pos
    }

}
