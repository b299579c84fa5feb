/*
 * Declares Retrofit endpoints for the news list, news filtered by category, news categories,
 * article detail and item detail. Each returns the raw response body for the caller to parse.
 * Every lang path segment defaults to the current locale's string form, so callers usually pass
 * only an id or a category.
 */
package pl.norririo.treespot.guideRepository.news

import okhttp3.ResponseBody
import pl.norririo.framework.core_database.language.LanguageManager
import retrofit2.Call
import retrofit2.http.GET
import retrofit2.http.Path
import retrofit2.http.Query

internal interface NewsApi {

    @GET("{lang}/api/news")
    fun getNews(@Path("lang") lang: String = LanguageManager.currentLocale.toString()): Call<ResponseBody>

    @GET("{lang}/api/article/{id}")
    fun getNewsDetail(@Path("id") id: Int?, @Path("lang") lang: String = LanguageManager.currentLocale.toString()): Call<ResponseBody>

    /**
     * Because lang comes first and has a default, callers must pass categoryId by name to leave
     * lang at its default.
     */
    @GET("{lang}/api/news")
    fun getNewsWithCategory(
        @Path("lang") lang: String = LanguageManager.currentLocale.toString(),
        @Query("category") categoryId: Int,
    ): Call<ResponseBody>

    @GET("{lang}/api/newsCategories")
    fun getNewsCategories(@Path("lang") lang: String = LanguageManager.currentLocale.toString()): Call<ResponseBody>

    @GET("{lang}/api/item/{id}")
    fun getItemNewsDetail(
        @Path("id") id: Int?,
        @Path("lang") lang: String = LanguageManager.currentLocale.toString(),
    ): Call<ResponseBody>
}
