/*
 * Counts the category map markers available offline by checking the Glide cache for each category
 * whose marker flag is set, and reports the total number of such categories. Marker URLs are built
 * with the default marker size from the application settings.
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

class CategoryMarkersDataProvider(private val context: Context) : PhotoDataProvider {

    private fun getCategoryList(): List<ItemCategory> {
        val categoryRepository = CategoryRepository()
        val sql = CategorySqlBuilder().withName().withMarker().buildSql()
        // The name is also selected, but only the marker flag decides which categories are kept.
        return categoryRepository.simpleGetAndConvertItems(sql).filter(ItemCategory::marker)
    }

    override suspend fun loadCachedFilesSize(): Int {
        val categories = getCategoryList()

        var filesCached = 0
        for (category in categories) {
            val categoryMarkerUrl = UrlProvider.getCategoryMarkerUrl(category.id, TreespotApplication.settings.defaultMarkerIconSize)
            try {
                // This is a cache-only request, so nothing is fetched; the blocking get() throws
                // ExecutionException when the marker is not cached, and other exceptions are not
                // caught here.
                Glide.with(context).asFile().load(
                        categoryMarkerUrl
                ).apply(
                        RequestOptions().onlyRetrieveFromCache(true)
                ).submit(0, 0).get()
                // This line runs only when the cached file resolved without an exception.
                filesCached++
                OfflinePhotoLogger.logSuccessLoading(categoryMarkerUrl, "marker")
            } catch (e: ExecutionException) {
                OfflinePhotoLogger.logFailLoading(categoryMarkerUrl, "marker")
            }
        }
        // The result is at most the size of the list fetched in this call, since each category is
        // probed once.
        return filesCached
    }

    override suspend fun loadTotalFilesSize(): Int = getCategoryList().size
}
