/*
 * Pairs a photo with its description and flattens both into a Parcel as two nested parcelables.
 */
package pl.norririo.treespot.treespotCommon.gallery

import android.os.Parcel
import android.os.Parcelable
import pl.norririo.library.photo_utils_library.Photo
import pl.norririo.treespot.coretreespotbridge.multimedia.PhotoDescription

class PhotoWithDescription(
    val photo: Photo,
    val description: PhotoDescription
) : Parcelable {

    override fun describeContents(): Int = 0

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // Photo is written before description, and createFromParcel reads them back in that same
        // order.
        parcel.writeParcelable(photo, flags)
        parcel.writeParcelable(description, flags)
    }

    companion object CREATOR : Parcelable.Creator<PhotoWithDescription> {
        override fun createFromParcel(parcel: Parcel): PhotoWithDescription {
            // Both reads resolve classes through this class's loader; a null read back throws
            // NullPointerException from the non-null assertions.
            return PhotoWithDescription(
                photo = parcel.readParcelable(PhotoWithDescription::class.java.classLoader)!!,
                description = parcel.readParcelable(PhotoWithDescription::class.java.classLoader)!!
            )
        }

        override fun newArray(size: Int): Array<PhotoWithDescription?> = arrayOfNulls(size)
    }
}
