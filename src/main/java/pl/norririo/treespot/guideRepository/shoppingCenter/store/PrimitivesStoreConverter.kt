/*
 * Maps the current row of a PrimitivesReader into a Store by reading fixed column keys such as
 * store.id and store_translation.name, then attaches an attribute map supplied by the caller.
 */
package pl.norririo.treespot.guideRepository.shoppingCenter.store

import pl.norririo.treespot.guideCommon.shoppingCenter.store.Store
import pl.norririo.treespot.guideCommon.shoppingCenter.store.StoreId
import pl.norririo.treespot.treespotCommon.attributes.reader.PrimitivesReader

object PrimitivesStoreConverter {

    fun convert(
        attributesReader: PrimitivesReader,
        customAttributes: HashMap<String, Any>?,
    ): Store {
        // The cast only widens the map's value type, so the same map object, or null, is handed to
        // Store rather than a copy.
        return Store(
            id = StoreId(attributesReader.getInt("store.id")),
            name = attributesReader.getString("store_translation.name"),
            code = attributesReader.getString("store.code"),
            level = attributesReader.getNullableInt("store.level"),
            hasSale = attributesReader.getBoolean("has_promotions"),
            newlyOpen = attributesReader.getBoolean("new_open"),
            customAttributes = customAttributes as HashMap<String, Any?>?,
        )
    }

}
