/*
 * Turns one set of "changing_room_item.*" attribute values, read by key through a
 * PrimitivesReader, into a ChangingRoomCollectionItem. It wraps the photo name in Photo.File and
 * the store id in StoreId, and passes customAttributes on unchanged, null included. The
 * collectionId stays a plain Int, which the collection converter compares with "collection.id" to
 * pick this item's collection.
 */
package pl.norririo.treespot.guideRepository.shoppingCenter.changingRoom

import pl.norririo.library.photo_utils_library.Photo
import pl.norririo.treespot.guideCommon.shoppingCenter.changingRoom.ChangingRoomCollectionItem
import pl.norririo.treespot.guideCommon.shoppingCenter.store.StoreId
import pl.norririo.treespot.treespotCommon.attributes.reader.PrimitivesReader

object PrimitivesChangingRoomCollectionItemConverter {

    fun convert(
        attributesReader: PrimitivesReader,
        customAttributes: HashMap<String, Any>?
    ): ChangingRoomCollectionItem {
        val id = attributesReader.getInt("changing_room_item.id")
        val name = attributesReader.getString("changing_room_item.name")
        // Only the name is read here; Photo.File wraps it when the item is built below.
        val photoName = attributesReader.getString("changing_room_item.photo_name")
        val price = attributesReader.getDouble("changing_room_item.price")
        val storeId = attributesReader.getInt("changing_room_item.store_id")
        // For the item to count towards a collection's photo and itemsSize, this value must equal
        // that collection's "collection.id".
        val collectionId = attributesReader.getInt("changing_room_item.collection_id")

        return ChangingRoomCollectionItem(
            id = id,
            name = name,
            photo = Photo.File(photoName),
            price = price,
            storeId = StoreId(storeId),
            collectionId = collectionId,
            customAttributes = customAttributes
        )
    }
}
