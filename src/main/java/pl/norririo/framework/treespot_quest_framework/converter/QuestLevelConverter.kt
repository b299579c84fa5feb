/*
 * Maps a quest level row onto a QuestLevel. The base converter creates the instance, and convert
 * then fills the id, the minimum value and the translated name from the column positions in
 * indexes, which follow the order of getColumns.
 */
package pl.norririo.framework.treespot_quest_framework.converter

import android.database.Cursor
import pl.norririo.framework.core_database.converterSystem.ConverterImpl
import pl.norririo.framework.core_database.extensions.getNullableString
import pl.norririo.framework.treespot_quest_framework.entities.QuestLevel

class QuestLevelConverter : ConverterImpl<QuestLevel>(){

    override fun createInstance(id: Int): QuestLevel {
        return QuestLevel(id)
    }

    override fun getColumns(): List<String> {
        return mutableListOf(
            "quest_level.id",
            "quest_level.min_value",
            "quest_level_translation.name"
        )
    }

    /**
     * Reads one slot of indexes per column, in getColumns order, and leaves a field untouched when
     * its slot holds -1. Returns 3, the number of slots consumed.
     */
    override fun convert(cursor: Cursor, entity: QuestLevel): Int {
        var pos = 0
        val idIndex = indexes[pos++]

        if (idIndex != -1) {
            entity.id = cursor.getInt(idIndex)
        }
        val minValueIndex = indexes[pos++]

        if (minValueIndex != -1) {
            entity.minValue = cursor.getInt(minValueIndex)
        }
        val nameIndex = indexes[pos++]

        if (nameIndex != -1) {
            entity.name = cursor.getNullableString(nameIndex)
        }
        return pos
    }

}
