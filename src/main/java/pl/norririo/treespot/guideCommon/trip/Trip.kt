/*
 * A positionable trip item with distance, durations, difficulty and optional custom attributes,
 * which supplies its own picture and its category's icon as photos. A pictureId of 0 means the
 * trip has no picture: getPhoto then returns the caller's fallback and hasPhoto reports false, so
 * the two checks must stay in step.
 */
package pl.norririo.treespot.guideCommon.trip

import kotlin.time.Duration

import pl.norririo.library.baseEntity.IdentifiableEntity
import pl.norririo.library.latLngAlt.LatLngAlt
import pl.norririo.library.photo_utils_library.Photo
import pl.norririo.library.units.distance.Distance
import pl.norririo.treespot.coretreespotbridge.multimedia.ImageSize
import pl.norririo.treespot.coretreespotbridge.multimedia.UrlProvider
import pl.norririo.treespot.guideCommon.item.BasePositionableItem
import pl.norririo.treespot.guideCommon.item.ItemId
import pl.norririo.treespot.guideCommon.modifier.TripDifficulty

data class Trip(
    override val id: ItemId,
    override val position: LatLngAlt,
    override val name: String,
    override val categoryId: Int,
    private val pictureId: Int,
    val distance: Distance,
    val duration: Duration,
    val reversedDuration: Duration,
    val difficulty: TripDifficulty,
    private var customAttributes: HashMap<String, Any>?
) : BasePositionableItem {

    val attributes: Map<String, Any>?
        get() = customAttributes

    override fun equalsById(other: IdentifiableEntity): Boolean {
        // Matches only another Trip whose ItemId equals this one; other types cast to null and
        // give false.
        return (other as? Trip)?.id == id
    }

    override fun getPhoto(size: ImageSize, noPhoto: Photo): Photo {
        if (pictureId == 0) {
            return noPhoto
        }
        val itemPictureUrl = UrlProvider.getItemPictureUrl(pictureId, size)
        return Photo.Url(itemPictureUrl)
    }

    override fun hasPhoto(): Boolean = pictureId != 0

    fun getCategoryPhoto(size: ImageSize): Photo {
        // The URL depends only on categoryId and size, so a photo is returned for every trip.
        val categoryIconUrl = UrlProvider.getCategoryIconUrl(categoryId, size)
        return Photo.Url(categoryIconUrl)
    }
}
