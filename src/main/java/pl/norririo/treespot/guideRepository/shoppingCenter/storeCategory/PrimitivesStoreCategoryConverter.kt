/*
 * Turns one row of attributes into a StoreCategory, reading its id, translated title and
 * comma-separated sprite codes, and attaching the given custom attributes map.
 */
package pl.norririo.treespot.guideRepository.shoppingCenter.storeCategory

import pl.norririo.framework.treespot_database.tables.mallTable.StoreCategoryTable
import pl.norririo.treespot.guideCommon.shoppingCenter.storeCategory.SpriteCode
import pl.norririo.treespot.guideCommon.shoppingCenter.storeCategory.StoreCategory
import pl.norririo.treespot.treespotCommon.attributes.reader.PrimitivesReader

object PrimitivesStoreCategoryConverter {

    fun convert(attributesReader: PrimitivesReader, customAttributes: HashMap<String, Any>?): StoreCategory {
        return StoreCategory(
                id = attributesReader.getInt("store_category.id"),
                name = attributesReader.getString(StoreCategoryTable.Translation.TITLE),
                spriteCodes = (attributesReader.getNullableString("store_category.sprite_codes") ?: "")
                        .split(",")
                        .map {
                            SpriteCode(rawValue = it)
                        },
                customAttributes = customAttributes
        )
    }
}
