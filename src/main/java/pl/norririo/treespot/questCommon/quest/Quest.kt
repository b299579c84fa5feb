/*
 * Holds one quest's data and adapts it to both the quest contract and search results, with the
 * name used as the search key and the photo built from a picture id. equalsById compares only ids,
 * while data-class equality compares every field.
 */
package pl.norririo.treespot.questCommon.quest

import kotlin.time.Duration

import pl.norririo.library.baseEntity.IdentifiableEntity
import pl.norririo.library.latLngAlt.LatLngAlt
import pl.norririo.library.photo_utils_library.Photo
import pl.norririo.library.searchLibrary.result.NamedResult
import pl.norririo.library.units.distance.Distance
import pl.norririo.treespot.coretreespotbridge.multimedia.ImageSize
import pl.norririo.treespot.coretreespotbridge.multimedia.UrlProvider

data class Quest(
    override val id: QuestId,
    override val position: LatLngAlt,
    override val name: String,
    private val pictureId: Int,
    override val distance: Distance,
    override val duration: Duration,
    val createdByUserId: Int = 0,
    val ignoreScore: Boolean = false,
    val progress: QuestProgress,
) : BaseQuest, NamedResult {

    /**
     * Entities that are not a Quest are never equal by id, because the cast yields null.
     */
    override fun equalsById(other: IdentifiableEntity): Boolean {
        return (other as? Quest)?.id == id
    }

    override val queryKey: String get() = name

    override val wordsTable: List<String> get() = super<BaseQuest>.wordsTable

    /**
     * A pictureId of 0 means the quest has no picture, so the caller's fallback photo is returned.
     */
    override fun getPhoto(size: ImageSize, noPhoto: Photo): Photo = if (pictureId != 0) {
        Photo.Url(UrlProvider.getQuestPictureUrl(pictureId, size))
    } else {
        noPhoto
    }

    override fun hasPhoto(): Boolean = pictureId != 0

}
