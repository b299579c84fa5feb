/*
 * Declares how to load the detail of one shopping center article by its ItemId, suspending until
 * it is ready.
 */
package pl.norririo.treespot.guideCommon.shoppingCenter.article.repository

import pl.norririo.treespot.guideCommon.item.ItemId
import pl.norririo.treespot.guideCommon.shoppingCenter.article.ShoppingCenterArticleDetail

interface ShoppingCenterArticleDetailRepository {
    suspend fun getArticleDetail(
        itemId: ItemId
    ): ShoppingCenterArticleDetail
}
