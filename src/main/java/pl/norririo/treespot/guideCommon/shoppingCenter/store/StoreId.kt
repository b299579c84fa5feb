/*
 * Wraps a store's integer id so it can be serialized with kotlinx.serialization and passed through
 * Android Parcels. The parcel form is a single int: writeToParcel writes rawValue and Creator
 * reads it back in the same order.
 */
package pl.norririo.treespot.guideCommon.shoppingCenter.store

import android.os.Parcel
import android.os.Parcelable
import kotlinx.serialization.Serializable
import pl.norririo.framework.core.id.Id

@Serializable
data class StoreId(
    override val rawValue: Int
) : Parcelable, Id {

    companion object {
        /**
         * Copies the rawValue of any Id, with no check on what kind of id it was.
         */
        fun fromId(id: Id): StoreId {
            return StoreId(rawValue = id.rawValue)
        }

        @JvmField
        val CREATOR: Parcelable.Creator<StoreId> = Creator()

    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeInt(rawValue)
    }

    class Creator : Parcelable.Creator<StoreId> {
        override fun createFromParcel(parcel: Parcel): StoreId {
            return StoreId(parcel.readInt())
        }

        override fun newArray(size: Int): Array<StoreId?> {
            return arrayOfNulls(size)
        }
    }
}
