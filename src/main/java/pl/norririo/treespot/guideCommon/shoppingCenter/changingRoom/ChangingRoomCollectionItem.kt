/*
 * Holds one item of a changing room collection with its photo, price, store and the id of the
 * collection it belongs to.
 */
package pl.norririo.treespot.guideCommon.shoppingCenter.changingRoom

import pl.norririo.library.baseEntity.IdentifiableEntity
import pl.norririo.library.photo_utils_library.Photo
import pl.norririo.treespot.guideCommon.shoppingCenter.store.StoreId
import pl.norririo.treespot.treespotCommon.baseItem.Named

data class ChangingRoomCollectionItem(
    val id: Int,
    override val name: String,
    val photo: Photo,
    val price: Double,
    val storeId: StoreId,
    val collectionId: Int,
    private var customAttributes: HashMap<String, Any>?
): IdentifiableEntity, Named {
    /**
     * Returns the private map itself as a read-only Map, or null when the item has no custom
     * attributes.
     */
    val attributes: Map<String, Any>?
        get() = customAttributes
    /**
     * Two items with equal ids match here even when their price or other fields differ.
     */
    override fun equalsById(other: IdentifiableEntity) =
        other is ChangingRoomCollectionItem && other.id == id
}
