package pl.norririo.treespot.questCommon.questTask

import android.os.Bundle

fun Bundle.putQuestTaskId(id: QuestTaskId): Bundle = apply { putInt("questTaskId", id.rawValue) }

fun Bundle.getQuestTaskId() = QuestTaskId(getInt("questTaskId"))
