/*
 * A store category with a name, sprite codes and optional custom attributes, which supplies its
 * icon as a photo. Identity rests on id alone, and the icon URL is built from the shared base URL
 * and that id.
 */
package pl.norririo.treespot.guideCommon.shoppingCenter.storeCategory

import pl.norririo.library.baseEntity.IdentifiableEntity
import pl.norririo.library.photo_utils_library.Photo
import pl.norririo.treespot.coretreespotbridge.multimedia.ImageSize
import pl.norririo.treespot.coretreespotbridge.multimedia.UrlProvider
import pl.norririo.treespot.treespotCommon.baseItem.Named
import pl.norririo.treespot.treespotCommon.baseItem.Photographed

data class StoreCategory(
    val id: Int,
    override val name: String,
    val spriteCodes: List<SpriteCode>,
    private var customAttributes: HashMap<String, Any>?,
) : IdentifiableEntity,
    Named,
    Photographed {

    /**
     * A read-only view of the private map, not a copy, so later changes to it show through; null
     * when no attributes were given.
     */
    val attributes: Map<String, Any>?
        get() = customAttributes

    override fun equalsById(other: IdentifiableEntity): Boolean {
        // Any other type casts to null, and null never equals the Int id, so the result is false.
        return (other as? StoreCategory)?.id == id
    }

    override fun hasPhoto(): Boolean = true

    // The category icon is always served under a fixed path, regardless of the requested size
    override fun getPhoto(size: ImageSize, noPhoto: Photo): Photo {
        // For id 7 this gives the base URL followed by media/storeCategory/7/s.png; noPhoto is
        // never returned.
        val urlPath = "${UrlProvider.baseUrl}media/storeCategory/$id/s.png"
        return Photo.Url(urlPath)
    }
}
