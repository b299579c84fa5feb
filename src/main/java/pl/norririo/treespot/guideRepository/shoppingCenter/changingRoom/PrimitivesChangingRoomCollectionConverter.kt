/*
 * Builds a ChangingRoomCollection from the collection's attribute values and a list of already
 * converted items. The list can hold items of any collection, so it must be built before this
 * call. The collection's photo and item count come only from the items whose collectionId equals
 * this collection's id.
 */
package pl.norririo.treespot.guideRepository.shoppingCenter.changingRoom

import pl.norririo.treespot.guideCommon.shoppingCenter.changingRoom.ChangingRoomCollection
import pl.norririo.treespot.guideCommon.shoppingCenter.changingRoom.ChangingRoomCollectionItem
import pl.norririo.treespot.treespotCommon.attributes.reader.PrimitivesReader

object PrimitivesChangingRoomCollectionConverter {

    fun convert(
        attributesReader: PrimitivesReader,
        customAttributes: HashMap<String, Any>?,
        items: List<ChangingRoomCollectionItem>
    ): ChangingRoomCollection {
        val id = attributesReader.getInt("collection.id")
        val name = attributesReader.getString("collection.name")
        // Only the items belonging to this collection count towards its photo and size
        val collectionItems = items.filter { it.collectionId == id }
        // For items with collectionIds [3, 5, 3] and id 3, itemsSize is 2 and photo is the first
        // item's photo. If nothing matches, photo is null and itemsSize is 0.
        return ChangingRoomCollection(
            id = id,
            name = name,
            photo = collectionItems.firstOrNull()?.photo,
            itemsSize = collectionItems.size,
            customAttributes = customAttributes
        )
    }
}
