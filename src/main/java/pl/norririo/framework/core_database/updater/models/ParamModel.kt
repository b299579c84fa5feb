/*
 * Makes a parameter id and its int values Parcelable, writing and reading the two fields in a
 * fixed order through the Creator.
 */
package pl.norririo.framework.core_database.updater.models

import android.os.Parcel
import android.os.Parcelable

/**
 * As a data class with an IntArray, its equals and hashCode compare values by array reference, not
 * by contents.
 */
data class ParamModel(val param_id: Int,  val values: IntArray):  Parcelable {
    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeInt(param_id)
        out.writeIntArray(values)
    }

    override fun describeContents(): Int = 0

    class Creator : Parcelable.Creator<ParamModel> {
        override fun createFromParcel(parcel: Parcel): ParamModel {
            return ParamModel(parcel.readInt(), parcel.createIntArray()!!)
        }

        override fun newArray(size: Int): Array<ParamModel?> {
            return arrayOfNulls(size)
        }
    }

    companion object {
        @JvmField val CREATOR: Parcelable.Creator<ParamModel> = Creator()
    }
}
