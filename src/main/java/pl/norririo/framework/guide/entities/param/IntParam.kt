/*
 * Holds an entity that links a parameter id and an item id to a single Int value, and makes it
 * Parcelable. The four Ints are written and read back by position, so writeToParcel and
 * createFromParcel must keep the same order.
 */
package pl.norririo.framework.guide.entities.param

import android.os.Parcel
import android.os.Parcelable

import pl.norririo.library.baseEntity.Entity

data class IntParam( override val id:Int,
                     var paramId: Int = -1,
                     var itemId: Int = -1,
                     var value: Int = 0
                     ) : Entity(id), Parcelable {

    /**
     * The write order is id, paramId, itemId, value, and it matches the constructor's argument
     * order.
     */
    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeInt(id)
        out.writeInt(paramId)
        out.writeInt(itemId)
        out.writeInt(value)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object {
            @JvmField
            val CREATOR: Parcelable.Creator<IntParam> = object : Parcelable.Creator<IntParam> {
                // Each readInt fills the next constructor argument. Adding a field means changing
                // both this method and writeToParcel in the same order.
                override fun createFromParcel(source: Parcel): IntParam {
                    return IntParam(
                            source.readInt(),
                            source.readInt(),
                            source.readInt(),
                            source.readInt()
                    )
                }

                // Returns an array of nulls of the requested size, as Parcelable.Creator requires.
                override fun newArray(size: Int): Array<IntParam?> {
                    return arrayOfNulls<IntParam>(size)
                }
            }
        }
}
