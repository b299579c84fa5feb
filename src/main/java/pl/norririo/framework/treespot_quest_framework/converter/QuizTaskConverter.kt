/*
 * Reads a quiz task the same way as any quest task, then raises a score of 0 to 1. A score of 5
 * stays 5.
 */
package pl.norririo.framework.treespot_quest_framework.converter

import android.database.Cursor
import pl.norririo.framework.treespot_quest_framework.entities.task.QuestTask

class QuizTaskConverter : QuestTaskConverter() {
    override fun convert(cursor: Cursor, entity: QuestTask): Int {
        val result = super.convert(cursor, entity)

        if(entity.score == 0) {
            entity.score = 1
        }

        return result
    }
}
