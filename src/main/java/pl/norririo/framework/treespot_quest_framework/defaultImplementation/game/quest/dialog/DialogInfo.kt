/*
 * Describes a dialog's content: its type, string resources for the title, text and buttons, and an
 * optional drawable. It is Parcelable so that DialogManager.init can put it in a fragment's
 * arguments Bundle. writeToParcel and Creator.createFromParcel must match field by field. Each
 * nullable Int is written as a 0/1 flag, followed by the value only when the flag is 1.
 */
package pl.norririo.framework.treespot_quest_framework.defaultImplementation.game.quest.dialog

import android.os.Parcel
import android.os.Parcelable

import androidx.annotation.DrawableRes
import androidx.annotation.StringRes

class DialogInfo(
        val dialogType: DialogType,
        @StringRes val title: Int,
        @StringRes val text: Int? = null,
        @StringRes val left: Int,
        @StringRes val right: Int? = null,
        @DrawableRes val image: Int? = null

) : Parcelable {

    override fun describeContents(): Int {
        return 0
    }

    /**
     * The write order must match the read order in createFromParcel. Writing dialogType with
     * writeParcelable requires DialogType to be Parcelable.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeParcelable(dialogType, flags)
        parcel.writeInt(title)
        // For example, text = null and right = R.string.x write 0, then left, then 1 followed by
        // the resource id.
        if (text == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeInt(text)
        }
        parcel.writeInt(left)

        if (right == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeInt(right)
        }
        if (image == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeInt(image)
        }
    }

    class Creator : Parcelable.Creator<DialogInfo> {
        override fun createFromParcel(parcel: Parcel): DialogInfo {
            // Kotlin evaluates arguments left to right, so each flag is read before its value. The
            // value is read only when the flag is not 0.
            return DialogInfo(
                    parcel.readParcelable(DialogInfo::class.java.classLoader)!!,
                    parcel.readInt(),
                    if (parcel.readInt() == 0) null else parcel.readInt(),
                    parcel.readInt(),
                    if (parcel.readInt() == 0) null else parcel.readInt(),
                    if (parcel.readInt() == 0) null else parcel.readInt()
            )
        }

        override fun newArray(size: Int): Array<DialogInfo?> {
            return arrayOfNulls(size)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<DialogInfo> = Creator()
    }
}
