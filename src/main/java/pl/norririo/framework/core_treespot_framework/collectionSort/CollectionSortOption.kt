/*
 * Stores a sort choice (name, id and direction) as an Android Parcelable. The order in which
 * writeToParcel writes the fields must match the order in which createFromParcel reads them.
 */
package pl.norririo.framework.core_treespot_framework.collectionSort

import android.os.Parcel
import android.os.Parcelable

data class CollectionSortOption(
    val name: String,
    val id: Int,
    val reversed: Boolean
): Parcelable{
    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeString(name)
        out.writeInt(id)
        // The reversed flag is stored as an int, 1 or 0, and read back as true for any nonzero
        // value.
        out.writeInt(if(reversed) 1 else 0)
    }

    class Creator : Parcelable.Creator<CollectionSortOption> {
        override fun createFromParcel(parcel: Parcel): CollectionSortOption {
            // The !! throws if the name string reads back as null.
            return CollectionSortOption(parcel.readString()!!,parcel.readInt(),parcel.readInt() != 0)
        }

        override fun newArray(size: Int): Array<CollectionSortOption?> {
            return arrayOfNulls(size)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<CollectionSortOption> = Creator()
    }

}
