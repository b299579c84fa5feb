/*
 * Lets authored, titled multimedia be fetched at a requested size together with a caption by
 * pairing get with a PhotoDescription.
 */
package pl.norririo.treespot.guideCommon.multimedia

import pl.norririo.library.photo_utils_library.Photo
import pl.norririo.treespot.coretreespotbridge.multimedia.ImageSize
import pl.norririo.treespot.coretreespotbridge.multimedia.PhotoDescription
import pl.norririo.treespot.treespotCommon.gallery.PhotoWithDescription

sealed interface DescribedMultimedia {
    fun get(imageSize: ImageSize): Photo
    val author: String
    val title: String
    /**
     * Default built on get, so implementers supply only the photo lookup plus author and title;
     * the description is rebuilt on each call.
     */
    fun getWithDescription(imageSize: ImageSize): PhotoWithDescription {
        val photo = get(imageSize)
        val photoDescription = PhotoDescription(author, title)
        return PhotoWithDescription(photo, photoDescription)
    }
}
