/*
 * A Parcelable task id, with Bundle helpers that store it as an integer under "questTaskId".
 * Reading an absent key gives id 0.
 */
package pl.norririo.treespot.questCommon.questTask

import android.os.Bundle
import android.os.Parcelable
import kotlinx.parcelize.Parcelize

@Parcelize
data class QuestTaskId(val rawValue: Int) : Parcelable

fun Bundle.putQuestTaskId(id: QuestTaskId): Bundle = apply { putInt("questTaskId", id.rawValue) }

fun Bundle.getQuestTaskId() = QuestTaskId(getInt("questTaskId"))
