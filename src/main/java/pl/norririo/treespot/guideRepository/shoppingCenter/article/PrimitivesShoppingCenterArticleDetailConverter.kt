/*
 * Maps one row, read through a PrimitivesReader, into a ShoppingCenterArticleDetail. It reads the
 * same fields as the list converter and adds the translated content as the description.
 */
package pl.norririo.treespot.guideRepository.shoppingCenter.article

import pl.norririo.treespot.guideCommon.item.ItemId
import pl.norririo.treespot.guideCommon.shoppingCenter.article.ShoppingCenterArticleDetail
import pl.norririo.treespot.guideCommon.shoppingCenter.store.StoreId
import pl.norririo.treespot.treespotCommon.attributes.reader.PrimitivesReader
import pl.norririo.treespot.treespotCommon.baseItem.HtmlDescription

internal class PrimitivesShoppingCenterArticleDetailConverter {

    fun convert(
        attributesReader: PrimitivesReader,
    ): ShoppingCenterArticleDetail {

        return ShoppingCenterArticleDetail(
            id = ItemId(attributesReader.getInt("article.id")),
            name = attributesReader.getString("article_translation.title"),
            description = attributesReader.getString("article_translation.content"),
            categoryId = attributesReader.getInt("article_has_article_category.article_category_id"),
            photoId = attributesReader.getInt("photo_id"),
            dateAdd = attributesReader.getDate("article.date_add"),
            datePublish = attributesReader.getDate("article.date_publish"),
            dateExpire = attributesReader.getDate("article.date_expire"),
            storeId = StoreId(attributesReader.getInt("article_has_store.store_id")),
        )
    }
}
