/*
 * Builds a StoreDetail from one row exposed through a PrimitivesReader, reading the basic store
 * fields plus the photo, phone, website and HTML description columns.
 */
package pl.norririo.treespot.guideRepository.shoppingCenter.store

import pl.norririo.treespot.guideCommon.shoppingCenter.store.StoreDetail
import pl.norririo.treespot.guideCommon.shoppingCenter.store.StoreId
import pl.norririo.treespot.treespotCommon.attributes.reader.PrimitivesReader
import pl.norririo.treespot.treespotCommon.baseItem.HtmlDescription

class PrimitivesStoreDetailConverter {

    fun convert(
        attributesReader: PrimitivesReader,
    ): StoreDetail {
        // Of these fields only level is read as nullable, and the description text is wrapped in
        // HtmlDescription by passing the string to its constructor.
        return StoreDetail(
            id = StoreId(attributesReader.getInt("store.id")),
            name = attributesReader.getString("store_translation.name"),
            code = attributesReader.getString("store.code"),
            level = attributesReader.getNullableInt("store.level"),
            photoId = attributesReader.getInt("photo_id"),
            description = attributesReader.getString("store_translation.description").let(::HtmlDescription),
            phone = attributesReader.getString("store.phone"),
            www = attributesReader.getString("store.website"),
        )
    }
}
