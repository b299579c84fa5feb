/*
 * Fetches news lists, news categories and single news details over the network, and turns each
 * response into domain objects. Each method moves to the IO dispatcher and runs its api call
 * synchronously. News lists and details are streamed through a JSON reader into their converters.
 * Categories are read as one string and decoded with a Moshi adapter. A missing body or a null
 * decode result throws instead of yielding empty data.
 */
package pl.norririo.treespot.guideRepository.news

import com.github.alvezo.extendedMoshi.creation.toJsonReader
import com.squareup.moshi.Moshi
import com.squareup.moshi.kotlin.reflect.KotlinJsonAdapterFactory
import kotlinx.coroutines.withContext
import pl.norririo.coroutinedispatchers.DispatcherProvider
import pl.norririo.treespot.guideCommon.item.ItemId
import pl.norririo.treespot.guideCommon.news.News
import pl.norririo.treespot.guideCommon.news.NewsCategory
import pl.norririo.treespot.guideCommon.news.NewsDetail
import pl.norririo.treespot.guideCommon.news.repository.NewsRepository

internal class NewsNetworkRepository(private val api: NewsApi) : NewsRepository {

    override suspend fun getNews(): List<News> {
        return withContext(DispatcherProvider.IO) {
            val call = api.getNews()
            // If the response has no body, body() returns null and the !! throws, so the failure
            // reaches the caller as an exception rather than as an empty list.
            val news = call.execute().body()!!.byteStream().let {
                val reader = it.toJsonReader()
                NewsJsonConverter.fromJson(reader)
            }
            news
        }
    }

    override suspend fun getNews(categoryId: ItemId): List<News> {
        return withContext(DispatcherProvider.IO) {
            // The category filter goes to the api as the raw value unwrapped from the ItemId.
            val call = api.getNewsWithCategory(categoryId = categoryId.rawValue)
            val news = call.execute().body()!!.byteStream().let {
                val reader = it.toJsonReader()
                NewsJsonConverter.fromJson(reader)
            }
            news
        }
    }

    override suspend fun getNewsCategories(): List<NewsCategory> {
        return withContext(DispatcherProvider.IO) {
            val call = api.getNewsCategories()
            call.execute()
                .body()
                ?.string()!!
                .let {
                    // A new Moshi instance is built on every call. KotlinJsonAdapterFactory lets
                    // reflection fill the Kotlin class NewsCategoryJson, and the !! throws if the
                    // body is the JSON literal null.
                    Moshi.Builder().add(KotlinJsonAdapterFactory()).build().adapter(NewsCategoryJson::class.java).fromJson(it)!!
                }
                .categories
                .map {
                    // Each raw id is wrapped back into an ItemId so callers get the same id type
                    // they pass to the other methods.
                    NewsCategory(id = ItemId(it.id), name = it.name)
                }
        }
    }

    override suspend fun getNewsDetail(id: ItemId): NewsDetail {
        return withContext(DispatcherProvider.IO) {
            val call = api.getNewsDetail(id.rawValue)
            // This follows the same streaming path as the lists, but the detail converter reads a
            // single NewsDetail object.
            val newsDetail = call.execute().body()!!.byteStream().let {
                val reader = it.toJsonReader()
                NewsDetailJsonConverter.fromJson(reader)
            }
            newsDetail
        }
    }
}
