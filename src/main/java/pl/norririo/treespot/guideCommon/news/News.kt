/*
 * Holds one news entry for lists: an id, a name, one photo and an optional date, exposed through
 * the shared naming, photo and identity interfaces.
 */
package pl.norririo.treespot.guideCommon.news

import java.util.Date
import java.util.HashMap

import pl.norririo.library.baseEntity.IdentifiableEntity
import pl.norririo.library.photo_utils_library.Photo
import pl.norririo.treespot.coretreespotbridge.multimedia.ImageSize
import pl.norririo.treespot.guideCommon.item.ItemId
import pl.norririo.treespot.treespotCommon.baseItem.Named
import pl.norririo.treespot.treespotCommon.baseItem.Photographed

data class News(
    val id: ItemId, override val name: String,
    private val photo: Photo,
    val date: Date?,
    private var customAttributes: HashMap<String, Any>?,
) :
    IdentifiableEntity, Named, Photographed {
    /**
     * Always returns the stored photo: the requested size and the noPhoto fallback are ignored,
     * which matches hasPhoto always answering true.
     */
    override fun getPhoto(size: ImageSize, noPhoto: Photo): Photo = photo

    override fun hasPhoto(): Boolean = true

    /**
     * Compares ids only, and only against another News, so any other entity type gives false,
     * while the data-class equals compares every field.
     */
    override fun equalsById(other: IdentifiableEntity): Boolean {
        return (other as? News)?.id == id
    }
}
