/*
 * Defines a closed set of dialog kinds that can travel through Android Parcels, each with its own
 * Parcelable.Creator. Two kinds carry data: one holds two password strings, and the other hands
 * its whole payload to the Quest's own parceling. The rest are singleton objects that write one
 * marker int and, when read, consume that int and return the same instance. Reading must mirror
 * writing field by field, because a Parcel holds values by position only, not by name.
 */
package pl.norririo.framework.treespot_quest_framework.defaultImplementation.game.quest.dialog

import android.os.Parcel
import android.os.Parcelable

import pl.norririo.framework.treespot_quest_framework.entities.Quest

sealed class DialogType: Parcelable {
    /**
     * newPassword is written before oldPassword, and createFromParcel reads them back in that same
     * order, so reordering either side would silently swap the two values.
     */
    class PASSWORD(val newPassword: String, val oldPassword: String): DialogType() {
        override fun describeContents(): Int {
            return 0
        }

        override fun writeToParcel(parcel: Parcel, flags: Int) {
            parcel.writeString(newPassword)
            parcel.writeString(oldPassword)
        }

        companion object {
            @JvmField
            val CREATOR: Parcelable.Creator<PASSWORD> = object : Parcelable.Creator<PASSWORD> {
                // Both reads use !!, so a parcel holding a null string in either position throws
                // NullPointerException instead of building a PASSWORD.
                override fun createFromParcel(parcel: Parcel): PASSWORD {
                    return PASSWORD(
                        parcel.readString()!!,
                        parcel.readString()!!
                    )
                }

                override fun newArray(size: Int): Array<PASSWORD?> {
                    return arrayOfNulls(size)
                }
            }
        }
    }

    class RESET_GAME(val quest: Quest): DialogType() {
        override fun describeContents(): Int {
            return 0
        }

        override fun writeToParcel(parcel: Parcel, flags: Int) {
            // No marker or header is written, so the Quest's fields start right at the current
            // position, and createFromParcel must pass the parcel to Quest.CREATOR at that same
            // position.
            quest.writeToParcel(parcel, flags)
        }

        companion object {
            @JvmField
            val CREATOR: Parcelable.Creator<RESET_GAME> = object : Parcelable.Creator<RESET_GAME> {
                override fun createFromParcel(parcel: Parcel): RESET_GAME {
                    return RESET_GAME(
                        Quest.CREATOR.createFromParcel(parcel)
                    )
                }

                override fun newArray(size: Int): Array<RESET_GAME?> {
                    return arrayOfNulls(size)
                }
            }
        }
    }

    /**
     * As a singleton object, reading it back always returns the one shared instance, so identity
     * checks against RUN_GAME still hold after a round trip.
     */
    object RUN_GAME: DialogType() {
        @JvmField
        val CREATOR: Parcelable.Creator<RUN_GAME> = object : Parcelable.Creator<RUN_GAME> {
            override fun createFromParcel(parcel: Parcel): RUN_GAME {
                // The int is read and discarded only to keep the parcel position in step with
                // writeToParcel, which writes 1; any value is accepted.
                parcel.readInt()
                return RUN_GAME
            }

            override fun newArray(size: Int): Array<RUN_GAME?> {
                return arrayOfNulls(size)
            }
        }

        override fun describeContents(): Int {
            return 0
        }

        override fun writeToParcel(parcel: Parcel, flags: Int) {
            // Writes the placeholder int that createFromParcel consumes, so this kind still takes
            // one slot in the parcel.
            parcel.writeInt(1)
        }
    }

    /**
     * Uses the same single marker int round trip as RUN_GAME.
     */
    object MOVE_TO_GAME: DialogType() {
        @JvmField
        val CREATOR: Parcelable.Creator<MOVE_TO_GAME> = object : Parcelable.Creator<MOVE_TO_GAME> {
            override fun createFromParcel(parcel: Parcel): MOVE_TO_GAME {
                parcel.readInt()
                return MOVE_TO_GAME
            }

            override fun newArray(size: Int): Array<MOVE_TO_GAME?> {
                return arrayOfNulls(size)
            }
        }

        override fun describeContents(): Int {
            return 0
        }

        override fun writeToParcel(parcel: Parcel, flags: Int) {
            parcel.writeInt(1)
        }
    }

    /**
     * Uses the same marker pattern: one int is written and one is skipped on read.
     */
    object ARRIVED_AT_START: DialogType() {
        @JvmField
        val CREATOR: Parcelable.Creator<ARRIVED_AT_START> = object : Parcelable.Creator<ARRIVED_AT_START> {
            override fun createFromParcel(parcel: Parcel): ARRIVED_AT_START {
                parcel.readInt()
                return ARRIVED_AT_START
            }

            override fun newArray(size: Int): Array<ARRIVED_AT_START?> {
                return arrayOfNulls(size)
            }
        }

        override fun describeContents(): Int {
            return 0
        }

        override fun writeToParcel(parcel: Parcel, flags: Int) {
            parcel.writeInt(1)
        }
    }

    /**
     * Uses the same marker pattern, so parceling it never carries any state.
     */
    object MARKER_SHOW: DialogType() {
        @JvmField
        val CREATOR: Parcelable.Creator<MARKER_SHOW> = object : Parcelable.Creator<MARKER_SHOW> {
            override fun createFromParcel(parcel: Parcel): MARKER_SHOW {
                parcel.readInt()
                return MARKER_SHOW
            }

            override fun newArray(size: Int): Array<MARKER_SHOW?> {
                return arrayOfNulls(size)
            }
        }

        override fun describeContents(): Int {
            return 0
        }

        override fun writeToParcel(parcel: Parcel, flags: Int) {
            parcel.writeInt(1)
        }
    }

    /**
     * Uses the same marker pattern as the other object kinds above.
     */
    object MOVE_TO_START: DialogType() {
        @JvmField
        val CREATOR: Parcelable.Creator<MOVE_TO_START> = object : Parcelable.Creator<MOVE_TO_START> {
            override fun createFromParcel(parcel: Parcel): MOVE_TO_START {
                parcel.readInt()
                return MOVE_TO_START
            }

            override fun newArray(size: Int): Array<MOVE_TO_START?> {
                return arrayOfNulls(size)
            }
        }

        override fun describeContents(): Int {
            return 0
        }

        override fun writeToParcel(parcel: Parcel, flags: Int) {
            parcel.writeInt(1)
        }
    }


}
