/*
 * Holds the fuller form of a shopping-center article, adding a description, and resolves item and
 * store photos through UrlProvider. As in ShoppingCenterArticle, a 0 id gives the caller's
 * placeholder.
 */
package pl.norririo.treespot.guideCommon.shoppingCenter.article

import java.util.Date

import pl.norririo.library.baseEntity.IdentifiableEntity
import pl.norririo.library.photo_utils_library.Photo
import pl.norririo.treespot.coretreespotbridge.multimedia.ImageSize
import pl.norririo.treespot.coretreespotbridge.multimedia.UrlProvider
import pl.norririo.treespot.guideCommon.item.BaseItem
import pl.norririo.treespot.guideCommon.item.ItemId
import pl.norririo.treespot.guideCommon.shoppingCenter.store.StoreId

class ShoppingCenterArticleDetail(
    override val id: ItemId,
    override val name: String,
    @get:JvmName("getDescription_vdnaYWs")
    val description: String,
    override val categoryId: Int,
    private val photoId: Int,
    val dateAdd: Date?,
    val datePublish: Date?,
    val dateExpire: Date?,
    val storeId: StoreId,
) : BaseItem {
    override fun equalsById(other: IdentifiableEntity): Boolean {
        // Only another ShoppingCenterArticleDetail with an equal id matches, so a
        // ShoppingCenterArticle with the same id returns false.
        return (other as? ShoppingCenterArticleDetail)?.id == id
    }

    override fun getPhoto(size: ImageSize, noPhoto: Photo): Photo {
        // Photo id 0 means no picture, which agrees with hasPhoto below.
        return if (photoId == 0) noPhoto
        else Photo.Url(UrlProvider.getItemPictureUrl(photoId, size))
    }

    fun getStorePhoto(size: ImageSize, noPhoto: Photo): Photo {
        return if (storeId.rawValue == 0) noPhoto
        else Photo.Url(UrlProvider.getStorePictureUrl(storeId.rawValue, size))
    }

    override fun hasPhoto(): Boolean {
        return photoId != 0
    }
}
