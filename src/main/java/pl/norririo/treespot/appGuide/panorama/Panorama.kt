/*
 * Models one panorama as a read-only positionable item, with optional distance, duration, address
 * and category details. Its photo is fixed at construction, so the photo lookup always returns it.
 * Category icon and fallback URLs are built on demand from the category id.
 */
package pl.norririo.treespot.appGuide.panorama

import kotlin.time.Duration
import pl.norririo.library.baseEntity.IdentifiableEntity
import pl.norririo.library.latLngAlt.LatLngAlt
import pl.norririo.library.photo_utils_library.Photo
import pl.norririo.library.units.distance.Distance
import pl.norririo.treespot.coretreespotbridge.category.CategoryType
import pl.norririo.treespot.coretreespotbridge.multimedia.ImageSize
import pl.norririo.treespot.coretreespotbridge.multimedia.UrlProvider
import pl.norririo.treespot.guideCommon.item.BasePositionableItem
import pl.norririo.treespot.guideCommon.item.ItemId

data class Panorama internal constructor(
    override val id: ItemId,
    override val position: LatLngAlt,
    override val name: String,
    override val categoryId: Int,
    private val photo: Photo,
    val distance: Distance? = null,
    val duration: Duration? = null,
    val address: String? = null,
    val postalCode: String? = null,
    val cityName: String? = null,
    val categoryType: CategoryType? = null
) : BasePositionableItem {

    override fun equalsById(other: IdentifiableEntity): Boolean {
        // Any object that is not a Panorama gives null, which never equals the non-null id, so
        // only panoramas sharing this id match.
        val itemId: ItemId? = (other as? Panorama)?.id
        return itemId == id
    }

    override fun hasPhoto() = true

    /**
     * Both arguments are ignored and the stored photo is returned, in line with hasPhoto always
     * being true.
     */
    override fun getPhoto(
        size: ImageSize,
        noPhoto: Photo
    ) = photo

    fun getCategoryPhoto(size: ImageSize) = Photo.Url(UrlProvider.getCategoryIconUrl(categoryId, size))

    fun getCategoryNoPhoto(size: ImageSize) = Photo.Url(UrlProvider.getCategoryNoPhotoUrl(categoryId, size))

}
