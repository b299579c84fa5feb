/*
 * Holds one changing room collection: its name, an optional photo, how many items it has and
 * optional custom attributes.
 */
package pl.norririo.treespot.guideCommon.shoppingCenter.changingRoom

import pl.norririo.library.baseEntity.IdentifiableEntity
import pl.norririo.library.photo_utils_library.Photo
import pl.norririo.treespot.treespotCommon.baseItem.Named

data class ChangingRoomCollection(
    val id: Int,
    override val name: String,
    val photo: Photo?,
    val itemsSize: Int,
    private var customAttributes: HashMap<String, Any>?
): IdentifiableEntity, Named {
    /**
     * Returns the same private map typed as a read-only Map, not a copy, and null when no
     * attributes were given.
     */
    val attributes: Map<String, Any>?
        get() = customAttributes
    /**
     * Matches by id alone, while the generated data class equals also compares name, photo,
     * itemsSize and attributes.
     */
    override fun equalsById(other: IdentifiableEntity) =
        other is ChangingRoomCollection && other.id == id
}
