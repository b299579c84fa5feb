/*
 * Contract for items that report whether a photo exists and supply one for a requested ImageSize.
 */
package pl.norririo.treespot.treespotCommon.baseItem

import pl.norririo.library.photo_utils_library.Photo
import pl.norririo.treespot.coretreespotbridge.multimedia.ImageSize

interface Photographed {

    fun hasPhoto(): Boolean

    fun getPhoto(size: ImageSize, noPhoto: Photo): Photo
}
