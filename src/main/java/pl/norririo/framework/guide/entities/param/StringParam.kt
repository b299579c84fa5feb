/*
 * Holds a String value for a parameter and item pair, and makes it Parcelable. It has no separate
 * id: paramId is passed to Entity as the id.
 */
package pl.norririo.framework.guide.entities.param

import android.os.Parcel
import android.os.Parcelable

import pl.norririo.library.baseEntity.Entity

/**
 * Two instances with the same paramId give Entity the same id, even when their itemId differs.
 */
data class StringParam( val paramId: Int = -1,
                        var itemId: Int = -1,
                        var value: String = ""
                        ) : Entity(paramId), Parcelable {

    /**
     * Only three values go into the Parcel, because the Entity id comes from paramId.
     */
    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeInt(paramId)
        out.writeInt(itemId)
        out.writeString(value)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<StringParam> = object : Parcelable.Creator<StringParam> {
            // Reads paramId, itemId and value in write order. The non-null assertion fails if no
            // string was written.
            override fun createFromParcel(source: Parcel): StringParam {
                return StringParam(
                        source.readInt(),
                        source.readInt(),
                        source.readString()!!
                )
            }

            override fun newArray(size: Int): Array<StringParam?> {
                return arrayOfNulls<StringParam>(size)
            }
        }
    }

}
