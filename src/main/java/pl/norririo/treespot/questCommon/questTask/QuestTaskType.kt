/*
 * Defines the fixed set of quest task kinds as fourteen singleton objects, each with a numeric
 * index and a flag saying whether the task needs a file downloaded. Kinds that extend
 * MultimediaTaskType also name the extension of that file. Every object implements Parcelable by
 * hand so it can be passed in an Android Parcel: it writes one int, and its own CREATOR reads that
 * int back and returns the same singleton, so no new instance is created. QuestTaskTypeConverter
 * turns a stored index back into one of these objects, so each index here must stay unique.
 */
package pl.norririo.treespot.questCommon.questTask

import android.os.Parcel
import android.os.Parcelable
import pl.norririo.treespot.coretreespotbridge.file.FileExtension
import pl.norririo.treespot.coretreespotbridge.file.FileExtension.JPG
import pl.norririo.treespot.coretreespotbridge.file.FileExtension.MP3
import pl.norririo.treespot.coretreespotbridge.file.FileExtension.PNG

/**
 * Primary constructor supposed to take [index] of quest task.
 * Property requireMultimedia should be false only if task does NOT require any file to be downloaded and should be set to true otherwise.
 */
sealed class QuestTaskType(val index: Int, val requireMultimedia: Boolean) : Parcelable {
    /**
     * Primary constructor supposed to take [index] of quest task.
     * Property [fileExtension] is the file extension of the task's multimedia file.
     */
    abstract class MultimediaTaskType(index: Int, val fileExtension: FileExtension, requireMultimedia: Boolean)
        : QuestTaskType(index = index, requireMultimedia = requireMultimedia)

    /**
     * Index 1. It carries JPG as its fileExtension, but requireMultimedia is false, so by the rule
     * stated on QuestTaskType no file has to be downloaded for it.
     */
    object Text : MultimediaTaskType(1, JPG, requireMultimedia = false), Parcelable {
        override fun writeToParcel(parcel: Parcel, flags: Int) {
            // Writes the constant 1, not the index. Which kind is restored depends on which
            // CREATOR reads the parcel, not on this value.
            parcel.writeInt(1)
        }

        /**
         * Nothing written holds a file descriptor, so no content flags are reported.
         */
        override fun describeContents(): Int {
            return 0
        }

        @JvmField
        val CREATOR: Parcelable.Creator<Text> = object : Parcelable.Creator<Text> {
            override fun createFromParcel(parcel: Parcel): Text {
                // Consumes the int that writeToParcel wrote so the read position stays in step
                // with anything written after it, then hands back the existing singleton.
                parcel.readInt()
                return Text
            }

            // Only allocates: every slot starts as null.
            override fun newArray(size: Int): Array<Text?> {
                return arrayOfNulls(size)
            }
        }
    }

    /**
     * Index 2. A plain QuestTaskType with no fileExtension and requireMultimedia false. Its
     * Parcelable members follow the same one-int pattern as Text's, as do those of every later
     * kind.
     */
    object Quiz : QuestTaskType(2, requireMultimedia = false), Parcelable {
        override fun writeToParcel(parcel: Parcel, flags: Int) {
            parcel.writeInt(1)
        }

        override fun describeContents(): Int {
            return 0
        }

        @JvmField
        val CREATOR: Parcelable.Creator<Quiz> = object : Parcelable.Creator<Quiz> {
            override fun createFromParcel(parcel: Parcel): Quiz {
                parcel.readInt()
                return Quiz
            }

            override fun newArray(size: Int): Array<Quiz?> {
                return arrayOfNulls(size)
            }
        }
    }

    /**
     * Index 3. Needs a JPG file, since requireMultimedia is true.
     */
    object Photo : MultimediaTaskType(3, JPG, requireMultimedia = true), Parcelable {
        override fun writeToParcel(parcel: Parcel, flags: Int) {
            parcel.writeInt(1)
        }

        override fun describeContents(): Int {
            return 0
        }

        @JvmField
        val CREATOR: Parcelable.Creator<Photo> = object : Parcelable.Creator<Photo> {
            override fun createFromParcel(parcel: Parcel): Photo {
                parcel.readInt()
                return Photo
            }

            override fun newArray(size: Int): Array<Photo?> {
                return arrayOfNulls(size)
            }
        }
    }

    /**
     * Index 4. The only kind here whose file is an MP3, and it is required.
     */
    object Audio : MultimediaTaskType(4, MP3, requireMultimedia = true), Parcelable {
        override fun writeToParcel(parcel: Parcel, flags: Int) {
            parcel.writeInt(1)
        }

        override fun describeContents(): Int {
            return 0
        }

        @JvmField
        val CREATOR: Parcelable.Creator<Audio> = object : Parcelable.Creator<Audio> {
            override fun createFromParcel(parcel: Parcel): Audio {
                parcel.readInt()
                return Audio
            }

            override fun newArray(size: Int): Array<Audio?> {
                return arrayOfNulls(size)
            }
        }
    }

    /**
     * Index 5. Has no fileExtension, and requireMultimedia is false, so nothing is downloaded for
     * it.
     */
    object YouTube : QuestTaskType(5, requireMultimedia = false), Parcelable {
        override fun writeToParcel(parcel: Parcel, flags: Int) {
            parcel.writeInt(1)
        }

        override fun describeContents(): Int {
            return 0
        }

        @JvmField
        val CREATOR: Parcelable.Creator<YouTube> = object : Parcelable.Creator<YouTube> {
            override fun createFromParcel(parcel: Parcel): YouTube {
                parcel.readInt()
                return YouTube
            }

            override fun newArray(size: Int): Array<YouTube?> {
                return arrayOfNulls(size)
            }
        }
    }

    /**
     * Index 6. Like Photo, it needs a JPG file.
     */
    object Puzzle : MultimediaTaskType(6, JPG, requireMultimedia = true), Parcelable {
        override fun writeToParcel(parcel: Parcel, flags: Int) {
            parcel.writeInt(1)
        }

        override fun describeContents(): Int {
            return 0
        }

        @JvmField
        val CREATOR: Parcelable.Creator<Puzzle> = object : Parcelable.Creator<Puzzle> {
            override fun createFromParcel(parcel: Parcel): Puzzle {
                parcel.readInt()
                return Puzzle
            }

            override fun newArray(size: Int): Array<Puzzle?> {
                return arrayOfNulls(size)
            }
        }
    }

    /**
     * Index 7. Has no fileExtension and needs no file.
     */
    object Qr : QuestTaskType(7, requireMultimedia = false), Parcelable {
        override fun writeToParcel(parcel: Parcel, flags: Int) {
            parcel.writeInt(1)
        }

        override fun describeContents(): Int {
            return 0
        }

        @JvmField
        val CREATOR: Parcelable.Creator<Qr> = object : Parcelable.Creator<Qr> {
            override fun createFromParcel(parcel: Parcel): Qr {
                parcel.readInt()
                return Qr
            }

            override fun newArray(size: Int): Array<Qr?> {
                return arrayOfNulls(size)
            }
        }
    }

    /**
     * Index 8. Needs a JPG file.
     */
    object MaskedPhoto : MultimediaTaskType(8, JPG, requireMultimedia = true), Parcelable {
        override fun writeToParcel(parcel: Parcel, flags: Int) {
            parcel.writeInt(1)
        }

        override fun describeContents(): Int {
            return 0
        }

        @JvmField
        val CREATOR: Parcelable.Creator<MaskedPhoto> = object : Parcelable.Creator<MaskedPhoto> {
            override fun createFromParcel(parcel: Parcel): MaskedPhoto {
                parcel.readInt()
                return MaskedPhoto
            }

            override fun newArray(size: Int): Array<MaskedPhoto?> {
                return arrayOfNulls(size)
            }
        }
    }

    /**
     * Index 9. Has no fileExtension and needs no file.
     */
    object Crossword : QuestTaskType(9, requireMultimedia = false), Parcelable {
        override fun writeToParcel(parcel: Parcel, flags: Int) {
            parcel.writeInt(1)
        }

        override fun describeContents(): Int {
            return 0
        }

        @JvmField
        val CREATOR: Parcelable.Creator<Crossword> = object : Parcelable.Creator<Crossword> {
            override fun createFromParcel(parcel: Parcel): Crossword {
                parcel.readInt()
                return Crossword
            }

            override fun newArray(size: Int): Array<Crossword?> {
                return arrayOfNulls(size)
            }
        }
    }

    /**
     * Index 10. Needs a JPG file, and is the last JPG kind in this list.
     */
    object FindPlace : MultimediaTaskType(10, JPG, requireMultimedia = true), Parcelable {
        override fun writeToParcel(parcel: Parcel, flags: Int) {
            parcel.writeInt(1)
        }

        override fun describeContents(): Int {
            return 0
        }

        @JvmField
        val CREATOR: Parcelable.Creator<FindPlace> = object : Parcelable.Creator<FindPlace> {
            override fun createFromParcel(parcel: Parcel): FindPlace {
                parcel.readInt()
                return FindPlace
            }

            override fun newArray(size: Int): Array<FindPlace?> {
                return arrayOfNulls(size)
            }
        }
    }

    /**
     * Index 11. Has no fileExtension and needs no file.
     */
    object ShortPhrases : QuestTaskType(11, requireMultimedia = false), Parcelable {
        override fun writeToParcel(parcel: Parcel, flags: Int) {
            parcel.writeInt(1)
        }

        override fun describeContents(): Int {
            return 0
        }

        @JvmField
        val CREATOR: Parcelable.Creator<ShortPhrases> = object : Parcelable.Creator<ShortPhrases> {
            override fun createFromParcel(parcel: Parcel): ShortPhrases {
                parcel.readInt()
                return ShortPhrases
            }

            override fun newArray(size: Int): Array<ShortPhrases?> {
                return arrayOfNulls(size)
            }
        }
    }

    /**
     * Index 12. Has no fileExtension and needs no file.
     */
    object MatchPhrases : QuestTaskType(12, requireMultimedia = false), Parcelable {
        override fun writeToParcel(parcel: Parcel, flags: Int) {
            parcel.writeInt(1)
        }

        override fun describeContents(): Int {
            return 0
        }

        @JvmField
        val CREATOR: Parcelable.Creator<MatchPhrases> = object : Parcelable.Creator<MatchPhrases> {
            override fun createFromParcel(parcel: Parcel): MatchPhrases {
                parcel.readInt()
                return MatchPhrases
            }

            override fun newArray(size: Int): Array<MatchPhrases?> {
                return arrayOfNulls(size)
            }
        }
    }

    /**
     * Index 13. The only kind whose file is a PNG, and requireMultimedia is true.
     */
    object Ar : MultimediaTaskType(13, PNG, requireMultimedia = true), Parcelable {
        override fun writeToParcel(parcel: Parcel, flags: Int) {
            parcel.writeInt(1)
        }

        override fun describeContents(): Int {
            return 0
        }

        @JvmField
        val CREATOR: Parcelable.Creator<Ar> = object : Parcelable.Creator<Ar> {
            override fun createFromParcel(parcel: Parcel): Ar {
                parcel.readInt()
                return Ar
            }

            override fun newArray(size: Int): Array<Ar?> {
                return arrayOfNulls(size)
            }
        }
    }

    /**
     * Index 14, the highest one used. Any index added after it must also be added to
     * QuestTaskTypeConverter, or looking it up will throw.
     */
    object Beacon : QuestTaskType(14, requireMultimedia = false), Parcelable {
        override fun writeToParcel(parcel: Parcel, flags: Int) {
            parcel.writeInt(1)
        }

        override fun describeContents(): Int {
            return 0
        }

        @JvmField
        val CREATOR: Parcelable.Creator<Beacon> = object : Parcelable.Creator<Beacon> {
            override fun createFromParcel(parcel: Parcel): Beacon {
                parcel.readInt()
                return Beacon
            }

            override fun newArray(size: Int): Array<Beacon?> {
                return arrayOfNulls(size)
            }
        }
    }
}
