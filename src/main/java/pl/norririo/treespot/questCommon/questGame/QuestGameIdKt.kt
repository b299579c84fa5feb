/*
 * Stores a quest game id in a Bundle and reads it back under one fixed key.
 */
@file:JvmName("QuestGameIdKt")

package pl.norririo.treespot.questCommon.questGame

import android.os.Bundle

private const val QUEST_GAME_ID_KEY = "questGameId"

fun Bundle.putQuestGameId(id: QuestGameId): Bundle {
    putInt(QUEST_GAME_ID_KEY, id.rawValue)
    return this
}

/**
 * A missing key reads as 0.
 */
fun Bundle.getQuestGameId(): QuestGameId =
    QuestGameId(getInt(QUEST_GAME_ID_KEY))
