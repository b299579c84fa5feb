/*
 * Carries a store's full detail: contact data, an HTML description and two images. getPhoto builds
 * an item-picture URL from photoId, while getLogo builds a store-picture URL from the store id,
 * and both take the requested ImageSize.
 */
package pl.norririo.treespot.guideCommon.shoppingCenter.store

import pl.norririo.library.baseEntity.IdentifiableEntity
import pl.norririo.library.photo_utils_library.Photo
import pl.norririo.treespot.coretreespotbridge.multimedia.ImageSize
import pl.norririo.treespot.coretreespotbridge.multimedia.UrlProvider
import pl.norririo.treespot.treespotCommon.baseItem.HtmlDescription
import pl.norririo.treespot.treespotCommon.baseItem.Named
import pl.norririo.treespot.treespotCommon.baseItem.Photographed

data class StoreDetail(
    val id: StoreId,
    override val name: String,
    val code: String,
    val level: Int?,
    private val photoId: Int,
    val description: HtmlDescription,
    val phone: String,
    val www: String
):IdentifiableEntity,Named,Photographed {
    /**
     * Only another StoreDetail with the same id matches; a Store with that id does not, because
     * the safe cast fails.
     */
    override fun equalsById(other: IdentifiableEntity): Boolean {
        return (other as? StoreDetail)?.id == this.id
    }

    override fun hasPhoto(): Boolean = true

    /**
     * Always returns a URL from photoId, whatever noPhoto holds.
     */
    override fun getPhoto(size: ImageSize, noPhoto: Photo): Photo {
        return Photo.Url(url = UrlProvider.getItemPictureUrl(id = photoId, size = size))
    }

    fun getLogo(size: ImageSize): Photo {
        return Photo.Url(url = UrlProvider.getStorePictureUrl(id = id.rawValue, size = size))
    }

}
