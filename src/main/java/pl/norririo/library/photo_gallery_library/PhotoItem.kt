/*
 * One gallery entry: a photo with an optional title and author, made Parcelable by @Parcelize.
 */
package pl.norririo.library.photo_gallery_library

import android.os.Parcelable
import kotlinx.parcelize.Parcelize
import pl.norririo.library.photo_utils_library.Photo

@Parcelize
data class PhotoItem(
    val photo: Photo,
    val title: String = "",
    val author: String = ""
) : Parcelable
