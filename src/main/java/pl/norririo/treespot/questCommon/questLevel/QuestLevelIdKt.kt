/*
 * Stores and reads a QuestLevelId in a Bundle under the integer key "questLevelId".
 */
@file:JvmName("QuestLevelIdKt")

package pl.norririo.treespot.questCommon.questLevel

import android.os.Bundle

fun Bundle.putQuestTaskId(id: QuestLevelId): Bundle {
    putInt("questLevelId", id.rawValue)
    return this
}

fun Bundle.getQuestTaskId(): QuestLevelId {
    // If the key is absent, getInt returns 0, giving id 0.
    val rawValue = getInt("questLevelId")
    return QuestLevelId(rawValue)
}
