/*
 * An article item that builds its photos from UrlProvider URLs. A pictureId of 0 means no picture,
 * so getPhoto returns the caller's placeholder and hasPhoto reports false.
 */
package pl.norririo.treespot.guideCommon.article

import java.util.Date
import java.util.HashMap

import pl.norririo.library.baseEntity.IdentifiableEntity
import pl.norririo.library.photo_utils_library.Photo
import pl.norririo.treespot.coretreespotbridge.multimedia.ImageSize
import pl.norririo.treespot.coretreespotbridge.multimedia.UrlProvider
import pl.norririo.treespot.guideCommon.item.BaseItem
import pl.norririo.treespot.guideCommon.item.ItemId

data class Article(
    override val id: ItemId,
    override val name: String,
    override val categoryId: Int,
    private val pictureId: Int,
    val dateAdd: Date?,
    private var customAttributes: HashMap<String, Any>?,
) : BaseItem {
    val attributes: Map<String, Any>?
        get() = customAttributes

    /**
     * Compares ids only, so two Articles with different names or attributes still match; any
     * non-Article gives false.
     */
    override fun equalsById(other: IdentifiableEntity): Boolean = (other as? Article)?.id == this.id

    override fun getPhoto(size: ImageSize, noPhoto: Photo): Photo =
        when (pictureId) {
            0 -> noPhoto
            else -> Photo.Url(UrlProvider.getItemPictureUrl(pictureId, size))
        }

    override fun hasPhoto(): Boolean = pictureId != 0

    /**
     * Depends only on categoryId, not pictureId, so an icon is available even when hasPhoto is
     * false.
     */
    fun getCategoryPhoto(size: ImageSize) = Photo.Url(
        UrlProvider.getCategoryIconUrl(categoryId, size)
    )

}
