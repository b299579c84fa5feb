/*
 * Carries a list of described photos across a Parcel and turns them into gallery items on request.
 * The parcel holds a count followed by each photo in list order.
 */
package pl.norririo.treespot.treespotCommon.gallery

import android.os.Parcel
import android.os.Parcelable
import pl.norririo.library.photo_gallery_library.PhotoItem

class PhotoToItemProvider(
    val photos: List<PhotoWithDescription>
) : PhotoItemProvider {

    /**
     * Each item takes the photo plus its description's title and author, in list order.
     */
    override suspend fun loadPhotoItems() = photos.map { PhotoItem(it.photo, it.description.title, it.description.author) }

    override fun describeContents(): Int = 0

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(photos.size)
        photos.forEach { it.writeToParcel(parcel, flags) }
    }

    companion object CREATOR : Parcelable.Creator<PhotoToItemProvider> {
        override fun createFromParcel(parcel: Parcel): PhotoToItemProvider {
            // Reads in exactly the order writeToParcel wrote: the count, then that many entries; a
            // count of zero gives an empty provider.
            val size = parcel.readInt()
            val list = ArrayList<PhotoWithDescription>(size)
            for (i in 0 until size) {
                list.add(PhotoWithDescription.createFromParcel(parcel))
            }
            return PhotoToItemProvider(list)
        }

        override fun newArray(size: Int): Array<PhotoToItemProvider?> = arrayOfNulls(size)
    }
}
