/*
 * Makes an Int size and a list of file names Parcelable, so the model can be written to an Android
 * Parcel and rebuilt from one.
 */
package pl.norririo.framework.core_database.updater.models

import android.os.Parcel
import android.os.Parcelable

class ElevationModel(val size: Int, val files: List<String>): Parcelable {
    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeInt(size)
        out.writeStringList(files)
    }

    override fun describeContents() = 0

    class Creator : Parcelable.Creator<ElevationModel> {
        override fun createFromParcel(parcel: Parcel): ElevationModel {
            // Reads in the same order writeToParcel writes: the int first, then the string list.
            // Changing either side alone would shift the fields.
            return ElevationModel(parcel.readInt(), parcel.createStringArrayList()!!)
        }

        override fun newArray(size: Int): Array<ElevationModel?> {
            return arrayOfNulls(size)
        }
    }

    companion object {
        @JvmField val CREATOR: Parcelable.Creator<ElevationModel> = Creator()
    }
}
