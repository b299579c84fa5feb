/*
 * Builds a ShoppingCenterArticle for a list from one row's values, read by column name through a
 * PrimitivesReader. The custom attributes passed in are attached to the result.
 */
package pl.norririo.treespot.guideRepository.shoppingCenter.article

import pl.norririo.treespot.guideCommon.item.ItemId
import pl.norririo.treespot.guideCommon.shoppingCenter.article.ShoppingCenterArticle
import pl.norririo.treespot.guideCommon.shoppingCenter.store.StoreId
import pl.norririo.treespot.treespotCommon.attributes.reader.PrimitivesReader

internal object PrimitivesShoppingCenterArticleConverter {

    fun convert(
        attributesReader: PrimitivesReader,
        customAttributes: HashMap<String, Any>?,
    ): ShoppingCenterArticle {

        return ShoppingCenterArticle(
            id = ItemId(attributesReader.getInt("article.id")),
            name = attributesReader.getString("article_translation.title"),
            categoryId = attributesReader.getInt("article_has_article_category.article_category_id"),
            photoId = attributesReader.getNullableInt("photo_id") ?: 0,
            dateAdd = attributesReader.getDate("article.date_add"),
            datePublish = attributesReader.getDate("article.date_publish"),
            dateExpire = attributesReader.getDate("article.date_expire"),
            storeId = StoreId(attributesReader.getInt("article_has_store.store_id")),
            customAttributes = customAttributes
        )
    }
}
