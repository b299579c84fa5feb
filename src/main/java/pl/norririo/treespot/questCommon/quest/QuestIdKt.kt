/*
 * Writes and reads a QuestId in a Bundle as an Int under the "questId" key; reading without that
 * key yields QuestId(0).
 */
@file:JvmName("QuestIdKt")

package pl.norririo.treespot.questCommon.quest

import android.os.Bundle

fun Bundle.putQuestId(id: QuestId): Bundle = putInt("questId", id.rawValue).let { this }

fun Bundle.getQuestId(): QuestId = getInt("questId").let { QuestId(it) }
