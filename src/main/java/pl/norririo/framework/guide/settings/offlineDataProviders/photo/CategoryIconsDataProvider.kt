/*
 * Counts the category icons available offline by probing the Glide cache for each category that
 * has an icon, and reports the total number of such categories. Each method queries the categories
 * afresh, so the two numbers can drift if the data changes between calls.
 */
package pl.norririo.framework.guide.settings.offlineDataProviders.photo

import android.content.Context

import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions

import java.util.concurrent.ExecutionException

import pl.norririo.framework.core_treespot_framework.configuration.TreespotApplication
import pl.norririo.framework.core_treespot_framework.settings.OfflinePhotoLogger
import pl.norririo.framework.core_treespot_framework.settings.offlineData.photo.PhotoDataProvider
import pl.norririo.framework.guide.entities.ItemCategory
import pl.norririo.framework.guide.repository.CategoryRepository
import pl.norririo.framework.treespot_database.sqlBuilder.CategorySqlBuilder
import pl.norririo.treespot.coretreespotbridge.multimedia.UrlProvider

class CategoryIconsDataProvider(private val context: Context) : PhotoDataProvider {

    private fun getCategoryList(): List<ItemCategory> {
        val categoryRepository = CategoryRepository()
        val sql = CategorySqlBuilder().withIcon().buildSql()
        // Keeps only categories whose icon flag is true, so a category without an icon counts
        // toward neither number.
        return categoryRepository.simpleGetAndConvertItems(sql).filter(ItemCategory::icon)
    }

    override suspend fun loadCachedFilesSize(): Int {
        val categories = getCategoryList()

        var filesCached = 0
        for (category in categories) {
            val categoryIconUrl = UrlProvider.getCategoryIconUrl(category.id, TreespotApplication.settings.defaultCategoryIconSize)
            try {
                // onlyRetrieveFromCache stops Glide from downloading, get() blocks this thread
                // until the lookup ends, and a cache miss surfaces as ExecutionException.
                Glide.with(context).asFile().load(
                        categoryIconUrl
                ).apply(
                        RequestOptions().onlyRetrieveFromCache(true)
                ).submit(0, 0).get()
                filesCached++
                OfflinePhotoLogger.logSuccessLoading(categoryIconUrl, "category")
            } catch (e: ExecutionException) {
                // A miss is logged and skipped, so five icon categories with three cached icons
                // return 3.
                OfflinePhotoLogger.logFailLoading(categoryIconUrl, "category")
            }
        }
        return filesCached
    }

    override suspend fun loadTotalFilesSize(): Int = getCategoryList().size
}
