package pl.norririo.treespot.guideCommon.item

import android.os.Parcelable
import kotlinx.parcelize.Parcelize
import kotlinx.serialization.Serializable
import pl.norririo.framework.core.id.Id

/**
 * Objects from Guide have ItemId of they primary key. In form of integer [rawValue]
 */
@Serializable
@Parcelize
data class ItemId(
    override val rawValue: Int,
) : Id, Parcelable {

    /**
     * fromId copies only rawValue, so any Id converts to an ItemId with an equal rawValue.
     */
    companion object {
        /**
         * @returns [ItemId] from [id] [Id]
         */
        fun fromId(id: Id): ItemId = ItemId(id.rawValue)
    }

}
