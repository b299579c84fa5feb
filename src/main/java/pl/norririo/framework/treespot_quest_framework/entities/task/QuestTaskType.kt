/*
 * Defines the closed set of quest task kinds as singleton objects, each with a numeric index and a
 * flag saying whether the task requires multimedia. Kinds tied to a file also extend
 * HasMultimediaTaskType, which adds the file extension to use. Each object implements Parcelable
 * by hand: writeToParcel puts a single int into the Parcel, and the object's CREATOR reads that
 * int back and returns the same singleton. Because of this, identity checks and when-branches
 * still match after a value crosses a Parcel. The indexes 1 to 14 used here are the ones
 * QuestTaskTypeConverter maps back to objects.
 */
package pl.norririo.framework.treespot_quest_framework.entities.task

import android.os.Parcel
import android.os.Parcelable

import pl.norririo.treespot.coretreespotbridge.file.FileExtension

/**
 * index is the number used to convert to and from QuestTaskTypeConverter, and each object must
 * keep a distinct one. requireMultimedia is set per object and does not follow from extending
 * HasMultimediaTaskType, as Text shows.
 */
sealed class QuestTaskType(
    val index: Int,
    val requireMultimedia: Boolean
) : Parcelable {

    /**
     * Text extends HasMultimediaTaskType with JPG but passes requireMultimedia false. Code that
     * checks the subtype therefore sees a file extension, while code that checks the flag treats
     * media as not required.
     */
    object Text : HasMultimediaTaskType(1, FileExtension.JPG, false) {
        @JvmField
        val CREATOR = object : Parcelable.Creator<Text> {
            override fun createFromParcel(parcel: Parcel): Text {
                // The int is read only to consume what writeToParcel wrote, so the parcel position
                // stays in step for later reads. Its value is not checked, and the singleton is
                // returned regardless.
                parcel.readInt()
                return Text
            }

            // Parcel calls this when reading typed arrays. It returns an all-null array of the
            // requested length for Parcel to fill.
            override fun newArray(size: Int): Array<Text?> {
                return arrayOfNulls(size)
            }
        }

        /**
         * 0 means the parcelled form holds no file descriptors.
         */
        override fun describeContents() = 0

        /**
         * One int is enough because the object has no state of its own. Its fields are fixed
         * constructor constants, so the singleton is rebuilt without reading them.
         */
        override fun writeToParcel(out: Parcel, flags: Int) {
            out.writeInt(1)
        }
    }

    /**
     * Quiz is a plain QuestTaskType and has no fileExtension. Callers that need an extension must
     * check for HasMultimediaTaskType first.
     */
    object Quiz : QuestTaskType(2, false) {
        @JvmField
        val CREATOR = object : Parcelable.Creator<Quiz> {
            override fun createFromParcel(parcel: Parcel): Quiz {
                parcel.readInt()
                return Quiz
            }

            override fun newArray(size: Int): Array<Quiz?> {
                return arrayOfNulls(size)
            }
        }

        override fun describeContents() = 0

        override fun writeToParcel(out: Parcel, flags: Int) {
            out.writeInt(1)
        }
    }

    /**
     * Photo requires multimedia and uses JPG, the same pairing as Puzzle, MaskedPhoto and
     * FindPlace.
     */
    object Photo : HasMultimediaTaskType(3, FileExtension.JPG, true) {
        @JvmField
        val CREATOR = object : Parcelable.Creator<Photo> {
            override fun createFromParcel(parcel: Parcel): Photo {
                parcel.readInt()
                return Photo
            }

            override fun newArray(size: Int): Array<Photo?> {
                return arrayOfNulls(size)
            }
        }

        override fun describeContents() = 0

        override fun writeToParcel(out: Parcel, flags: Int) {
            out.writeInt(1)
        }
    }

    /**
     * Audio is the only kind that uses MP3.
     */
    object Audio : HasMultimediaTaskType(4, FileExtension.MP3, true) {
        @JvmField
        val CREATOR = object : Parcelable.Creator<Audio> {
            override fun createFromParcel(parcel: Parcel): Audio {
                parcel.readInt()
                return Audio
            }

            override fun newArray(size: Int): Array<Audio?> {
                return arrayOfNulls(size)
            }
        }

        override fun describeContents() = 0

        override fun writeToParcel(out: Parcel, flags: Int) {
            out.writeInt(1)
        }
    }

    object YouTube : QuestTaskType(5, false) {
        @JvmField
        val CREATOR = object : Parcelable.Creator<YouTube> {
            override fun createFromParcel(parcel: Parcel): YouTube {
                parcel.readInt()
                return YouTube
            }

            override fun newArray(size: Int): Array<YouTube?> {
                return arrayOfNulls(size)
            }
        }

        override fun describeContents() = 0

        override fun writeToParcel(out: Parcel, flags: Int) {
            out.writeInt(1)
        }
    }

    object Puzzle : HasMultimediaTaskType(6, FileExtension.JPG, true) {
        @JvmField
        val CREATOR = object : Parcelable.Creator<Puzzle> {
            override fun createFromParcel(parcel: Parcel): Puzzle {
                parcel.readInt()
                return Puzzle
            }

            override fun newArray(size: Int): Array<Puzzle?> {
                return arrayOfNulls(size)
            }
        }

        override fun describeContents() = 0

        override fun writeToParcel(out: Parcel, flags: Int) {
            out.writeInt(1)
        }
    }

    object Qr : QuestTaskType(7, false) {
        @JvmField
        val CREATOR = object : Parcelable.Creator<Qr> {
            override fun createFromParcel(parcel: Parcel): Qr {
                parcel.readInt()
                return Qr
            }

            override fun newArray(size: Int): Array<Qr?> {
                return arrayOfNulls(size)
            }
        }

        override fun describeContents() = 0

        override fun writeToParcel(out: Parcel, flags: Int) {
            out.writeInt(1)
        }
    }

    object MaskedPhoto : HasMultimediaTaskType(8, FileExtension.JPG, true) {
        @JvmField
        val CREATOR = object : Parcelable.Creator<MaskedPhoto> {
            override fun createFromParcel(parcel: Parcel): MaskedPhoto {
                parcel.readInt()
                return MaskedPhoto
            }

            override fun newArray(size: Int): Array<MaskedPhoto?> {
                return arrayOfNulls(size)
            }
        }

        override fun describeContents() = 0

        override fun writeToParcel(out: Parcel, flags: Int) {
            out.writeInt(1)
        }
    }

    object Crossword : QuestTaskType(9, false) {
        @JvmField
        val CREATOR = object : Parcelable.Creator<Crossword> {
            override fun createFromParcel(parcel: Parcel): Crossword {
                parcel.readInt()
                return Crossword
            }

            override fun newArray(size: Int): Array<Crossword?> {
                return arrayOfNulls(size)
            }
        }

        override fun describeContents() = 0

        override fun writeToParcel(out: Parcel, flags: Int) {
            out.writeInt(1)
        }
    }

    object FindPlace : HasMultimediaTaskType(10, FileExtension.JPG, true) {
        @JvmField
        val CREATOR = object : Parcelable.Creator<FindPlace> {
            override fun createFromParcel(parcel: Parcel): FindPlace {
                parcel.readInt()
                return FindPlace
            }

            override fun newArray(size: Int): Array<FindPlace?> {
                return arrayOfNulls(size)
            }
        }

        override fun describeContents() = 0

        override fun writeToParcel(out: Parcel, flags: Int) {
            out.writeInt(1)
        }
    }

    object ShortPhrases : QuestTaskType(11, false) {
        @JvmField
        val CREATOR = object : Parcelable.Creator<ShortPhrases> {
            override fun createFromParcel(parcel: Parcel): ShortPhrases {
                parcel.readInt()
                return ShortPhrases
            }

            override fun newArray(size: Int): Array<ShortPhrases?> {
                return arrayOfNulls(size)
            }
        }

        override fun describeContents() = 0

        override fun writeToParcel(out: Parcel, flags: Int) {
            out.writeInt(1)
        }
    }

    object MatchPhrases : QuestTaskType(12, false) {
        @JvmField
        val CREATOR = object : Parcelable.Creator<MatchPhrases> {
            override fun createFromParcel(parcel: Parcel): MatchPhrases {
                parcel.readInt()
                return MatchPhrases
            }

            override fun newArray(size: Int): Array<MatchPhrases?> {
                return arrayOfNulls(size)
            }
        }

        override fun describeContents() = 0

        override fun writeToParcel(out: Parcel, flags: Int) {
            out.writeInt(1)
        }
    }

    /**
     * Ar is the only kind that uses PNG.
     */
    object Ar : HasMultimediaTaskType(13, FileExtension.PNG, true) {
        @JvmField
        val CREATOR = object : Parcelable.Creator<Ar> {
            override fun createFromParcel(parcel: Parcel): Ar {
                parcel.readInt()
                return Ar
            }

            override fun newArray(size: Int): Array<Ar?> {
                return arrayOfNulls(size)
            }
        }

        override fun describeContents() = 0

        override fun writeToParcel(out: Parcel, flags: Int) {
            out.writeInt(1)
        }
    }

    /**
     * Beacon holds the highest index, 14. A new kind needs an unused index and a matching branch
     * in QuestTaskTypeConverter; otherwise looking it up by index throws.
     */
    object Beacon : QuestTaskType(14, false) {
        @JvmField
        val CREATOR = object : Parcelable.Creator<Beacon> {
            override fun createFromParcel(parcel: Parcel): Beacon {
                parcel.readInt()
                return Beacon
            }

            override fun newArray(size: Int): Array<Beacon?> {
                return arrayOfNulls(size)
            }
        }

        override fun describeContents() = 0

        override fun writeToParcel(out: Parcel, flags: Int) {
            out.writeInt(1)
        }
    }

    /**
     * Adds fileExtension for kinds tied to a file. requireMultimedia is passed straight through to
     * the base class, so extending this class does not by itself mean multimedia is required.
     */
    abstract class HasMultimediaTaskType(
        index: Int,
        val fileExtension: FileExtension,
        requireMultimedia: Boolean
    ) : QuestTaskType(index, requireMultimedia)
}
