/*
 * Callbacks for opening an article's detail by ItemId, or the articles.
 */
package pl.norririo.treespot.appGuide.article.thumbnail

import pl.norririo.treespot.guideCommon.item.ItemId

interface RecommendedArticlesPort {
    fun startArticleDetail(itemId: ItemId)
    fun openArticles()
}
