/*
 * Wraps the integer level id so it can pass through a Parcel.
 */
package pl.norririo.treespot.questCommon.questLevel

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

@Parcelize
data class QuestLevelId(val rawValue: Int) : Parcelable
