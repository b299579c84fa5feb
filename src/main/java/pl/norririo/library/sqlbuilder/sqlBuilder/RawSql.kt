/*
 * Carries a finished SQL string and its positional arguments between Android components through a
 * Parcel.
 */
package pl.norririo.library.sqlbuilder.sqlBuilder

import android.os.Parcel
import android.os.Parcelable

data class RawSql(val sql: String, val array: Array<String>) : Parcelable {

    /**
     * Lets callers pass a list, which is copied into the array.
     */
    constructor(sql: String, arguments: List<String>) : this(sql, arguments.toTypedArray())

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Writes the SQL, then the arguments; createFromParcel must read them in the same order.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(sql)
        parcel.writeStringArray(array)
    }

    companion object CREATOR : Parcelable.Creator<RawSql> {
        override fun createFromParcel(parcel: Parcel): RawSql {
            // Both values are required, so a parcel without them throws here.
            return RawSql(parcel.readString()!!, parcel.createStringArray()!!)
        }

        override fun newArray(size: Int): Array<RawSql?> {
            return arrayOfNulls(size)
        }
    }
}
