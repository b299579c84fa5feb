/*
 * Suspending source of news: the list of categories, one item's detail by id, and news lists
 * either for one category id or with no category filter.
 */
package pl.norririo.treespot.guideCommon.news.repository

import pl.norririo.treespot.guideCommon.item.ItemId
import pl.norririo.treespot.guideCommon.news.News
import pl.norririo.treespot.guideCommon.news.NewsCategory
import pl.norririo.treespot.guideCommon.news.NewsDetail

interface NewsRepository {

    suspend fun getNewsCategories(): List<NewsCategory>

    suspend fun getNewsDetail(id: ItemId): NewsDetail

    suspend fun getNews(categoryId: ItemId): List<News>

    suspend fun getNews(): List<News>
}
