/*
 * Wraps a Place with its tags string so it can act as a BasePositionableItem. The id, name, photo,
 * position, parameter and identity members all forward to the wrapped place, and only wordsTable
 * adds anything of its own. That getter appends the address and tag words to the base word list.
 * Each word is lowercased and passed through removePolishSignsAndLowerCase before it is added.
 */
package pl.norririo.treespot.guideCommon.search.source

import pl.norririo.library.android_utils_library.removePolishSignsAndLowerCase
import pl.norririo.library.baseEntity.IdentifiableEntity
import pl.norririo.library.latLngAlt.LatLngAlt
import pl.norririo.library.photo_utils_library.Photo
import pl.norririo.treespot.coretreespotbridge.multimedia.ImageSize
import pl.norririo.treespot.guideCommon.item.BasePositionableItem
import pl.norririo.treespot.guideCommon.item.ItemId
import pl.norririo.treespot.guideCommon.parameter.ParameterRepository
import pl.norririo.treespot.guideCommon.parameter.ParameterValue
import pl.norririo.treespot.guideCommon.place.Place

class PlaceWithTags(
    val place: Place,
    val tags: String
) : BasePositionableItem {
    override val id: ItemId
        get() = place.id

    override val name: String
        get() = place.name

    override suspend fun getParameters(repository: ParameterRepository): List<ParameterValue> {
        return place.getParameters(repository)
    }

    override fun getPhoto(size: ImageSize, noPhoto: Photo): Photo {
        return place.getPhoto(size, noPhoto)
    }

    override val position: LatLngAlt
        get() = place.position

    override val queryKey: String
        get() = place.queryKey

    /**
     * Identity is delegated to the wrapped place, and the other entity is passed in unchanged.
     */
    override fun equalsById(other: IdentifiableEntity): Boolean {
        return place.equalsById(other)
    }

    override val categoryId: Int
        get() = place.categoryId

    override fun hasPhoto(): Boolean {
        return place.hasPhoto()
    }

    override val hasPosition: Boolean
        get() = place.hasPosition

    // Base words extended with the address and tag words
    override val wordsTable: List<String> get() {
        // Splitting on single spaces leaves empty strings where spaces repeat or sit at the ends,
        // and the filters drop them. For example, " Old  Town " gives [old, town].
        return super.wordsTable +
                place.address.lowercase().removePolishSignsAndLowerCase().split(" ").filter { it.isNotEmpty() } +
                tags.lowercase().removePolishSignsAndLowerCase().split(" ").filter { it.isNotEmpty() }
    }
}
