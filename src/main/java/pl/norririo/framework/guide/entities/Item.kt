/*
 * Guide item exposing AbstractItem's name and position through the item accessors. It parcels only
 * its id.
 */
package pl.norririo.framework.guide.entities

import android.os.Parcel
import android.os.Parcelable
import pl.norririo.framework.guide.entities.abstractEntities.AbstractItem

class Item(override var id: Int) : AbstractItem() {

    override val itemName get() = name

    override val itemLatitude get() = latitude

    override val itemLongitude get() = longitude

    override fun describeContents() = 0

    class Creator : Parcelable.Creator<Item> {
        /**
         * Only the id is restored, so the other fields are at their defaults after unparcelling.
         */
        override fun createFromParcel(parcel: Parcel) = Item(id = parcel.readInt())

        override fun newArray(size: Int) = arrayOfNulls<Item>(size)
    }

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeInt(id)
    }

    companion object {
        /**
         * A static field, so the Android parcelling code can find CREATOR.
         */
        @JvmField
        val CREATOR: Parcelable.Creator<Item> = Creator()
    }
}
