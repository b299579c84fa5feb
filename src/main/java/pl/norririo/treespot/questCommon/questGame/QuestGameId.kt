/*
 * Wraps a quest game's integer id so it can be passed in a Parcel as a single int.
 */
package pl.norririo.treespot.questCommon.questGame

import android.os.Parcel
import android.os.Parcelable

data class QuestGameId(val rawValue: Int) : Parcelable{
    override fun describeContents(): Int = 0

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(rawValue)
    }

    /**
     * Must be named CREATOR for Parcelable, and it reads the one int that writeToParcel wrote.
     */
    companion object CREATOR : Parcelable.Creator<QuestGameId> {
        override fun createFromParcel(parcel: Parcel): QuestGameId =
            QuestGameId(parcel.readInt())

        override fun newArray(size: Int): Array<QuestGameId?> =
            arrayOfNulls(size)
    }
}
