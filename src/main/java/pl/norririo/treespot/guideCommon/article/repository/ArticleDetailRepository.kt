/*
 * A contract for a suspending lookup of one article's detail by its item id.
 */
package pl.norririo.treespot.guideCommon.article.repository

import pl.norririo.treespot.guideCommon.article.ArticleDetail
import pl.norririo.treespot.guideCommon.item.ItemId

interface ArticleDetailRepository {
    suspend fun getArticleDetail(itemId: ItemId): ArticleDetail
}
