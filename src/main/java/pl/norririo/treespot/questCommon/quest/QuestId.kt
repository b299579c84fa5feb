/*
 * Serializable and Parcelable Int identifier for a quest.
 */
package pl.norririo.treespot.questCommon.quest

import android.os.Parcelable
import kotlinx.parcelize.Parcelize
import kotlinx.serialization.Serializable
import pl.norririo.framework.core.id.Id

@Parcelize
@Serializable
data class QuestId(override val rawValue: Int): Parcelable, Id {
    companion object {
        /**
         * Returns the same object when it is already a QuestId, and otherwise wraps its raw value,
         * so any Id converts.
         */
        fun fromId(id: Id): QuestId = if (id is QuestId) id else QuestId(id.rawValue)
    }
}
