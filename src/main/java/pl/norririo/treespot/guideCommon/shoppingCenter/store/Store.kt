/*
 * Holds a store's list data as a named, photographed entity that can be compared by id. Its photo
 * is always a URL built from the store id, so hasPhoto returns true and the noPhoto argument is
 * not consulted.
 */
package pl.norririo.treespot.guideCommon.shoppingCenter.store

import pl.norririo.library.baseEntity.IdentifiableEntity
import pl.norririo.library.photo_utils_library.Photo
import pl.norririo.treespot.coretreespotbridge.multimedia.ImageSize
import pl.norririo.treespot.coretreespotbridge.multimedia.UrlProvider
import pl.norririo.treespot.treespotCommon.baseItem.Named
import pl.norririo.treespot.treespotCommon.baseItem.Photographed

data class Store internal constructor(
    val id: StoreId,
    override val name: String,
    val code: String,
    val level: Int?,
    val hasSale: Boolean,
    val newlyOpen: Boolean,
    private var customAttributes: HashMap<String,Any?>?
):IdentifiableEntity,Named,Photographed {

    /**
     * Exposes the private HashMap under the read-only Map type; the cast returns the same
     * instance, not a copy.
     */
    val attributes
        get() = customAttributes as Map<String,Any?>?


    override fun equalsById(other: IdentifiableEntity): Boolean {
        // Compares ids only; a non-Store argument gives null from the safe cast and so false.
        return (other as? Store)?.id == this.id
    }

    override fun hasPhoto(): Boolean = true

    override fun getPhoto(size: ImageSize, noPhoto: Photo): Photo {
        return Photo.Url(url = UrlProvider.getStorePictureUrl(id = id.rawValue, size = size))
    }

}
