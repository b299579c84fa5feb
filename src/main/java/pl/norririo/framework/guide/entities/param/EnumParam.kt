/*
 * Holds an entity that links a parameter id and an item id to an Int value and a name, and makes
 * it Parcelable so it can pass through a Parcel. writeToParcel and CREATOR must handle the five
 * fields in the same order.
 */
package pl.norririo.framework.guide.entities.param

import android.os.Parcel
import android.os.Parcelable

import pl.norririo.library.baseEntity.Entity

/**
 * The defaults of -1 for paramId and itemId, 0 for value and an empty name apply only when those
 * constructor arguments are left out.
 */
data class EnumParam( override val id:Int,
                      var paramId: Int = -1,
                      var itemId: Int = -1,
                      var value: Int = 0,
                      var name: String = ""
) : Entity(id), Parcelable {

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeInt(id)
        out.writeInt(paramId)
        out.writeInt(itemId)
        out.writeInt(value)
        out.writeString(name)
    }

    override fun describeContents(): Int {
        // Returning 0 means no special contents, such as file descriptors, are flagged.
        return 0
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<EnumParam> = object : Parcelable.Creator<EnumParam> {
            override fun createFromParcel(source: Parcel): EnumParam {
                // Values are read by position in write order: id, paramId, itemId, value, name.
                // Reordering either side shifts every field. The readString result is asserted
                // non-null, and name is declared non-null.
                return EnumParam(
                        source.readInt(),
                        source.readInt(),
                        source.readInt(),
                        source.readInt(),
                        source.readString()!!
                )
            }

            override fun newArray(size: Int): Array<EnumParam?> {
                return arrayOfNulls<EnumParam>(size)
            }
        }
    }
}
