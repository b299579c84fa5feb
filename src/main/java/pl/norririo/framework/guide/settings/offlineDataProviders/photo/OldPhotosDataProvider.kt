/*
 * Counts old photos that are available offline against old photos that exist in total. Both counts
 * start from the same query of all multimedia, kept to the Oldphoto type. The cached count builds
 * each photo's URL at the configured photo size, asks the image manager whether that URL is
 * cached, and logs each hit or miss. The two suspend methods do not depend on each other and can
 * be called in any order.
 */
package pl.norririo.framework.guide.settings.offlineDataProviders.photo

import android.content.Context
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll
import kotlinx.coroutines.coroutineScope
import pl.norririo.coroutinedispatchers.DispatcherProvider
import pl.norririo.framework.core_treespot_framework.configuration.TreespotApplication
import pl.norririo.framework.core_treespot_framework.settings.OfflinePhotoLogger
import pl.norririo.framework.core_treespot_framework.settings.offlineData.photo.PhotoDataProvider
import pl.norririo.framework.treespot_database.sqlBuilder.MultimediaSqlBuilder
import pl.norririo.treespot.coretreespotbridge.multimedia.UrlProvider
import pl.norririo.treespot.guideCommon.multimedia.ItemMultimedia
import pl.norririo.treespot.guideCommon.multimedia.ItemMultimediaRepository

class OldPhotosDataProvider(
    private val context: Context,
    private val itemMultimediaRepository: ItemMultimediaRepository
) : PhotoDataProvider {
    /**
     * Each call runs the query again, so the two counts each read the repository.
     */
    private suspend fun getPhotoList(): List<ItemMultimedia.ScaledPhoto.Oldphoto> {
        val sqlBuilder = MultimediaSqlBuilder().withAll()
        val sql = sqlBuilder.buildSql(false)
        val multimedia = itemMultimediaRepository.get(sql)
        return multimedia.filterIsInstance<ItemMultimedia.ScaledPhoto.Oldphoto>()
    }


    /**
     * Returns how many photos are cached. For example, 250 photos become parallel jobs of 100, 100
     * and 50, whose results are flattened and counted; an empty list gives 0.
     */
    override suspend fun loadCachedFilesSize(): Int = coroutineScope {
        // Cache checks run on the IO dispatcher in batches of 100 photos
        getPhotoList()
            .chunked(100)
            .map { multimediaList ->
                async(DispatcherProvider.IO) {
                    multimediaList.map { multimedia ->
                        val url = UrlProvider.getItemPictureUrl(
                            multimedia.id.rawValue,
                            TreespotApplication.settings.photoSize
                        )
                        val isInCache = TreespotApplication.imageManager.isInCache(url)
                        if (isInCache) {
                            OfflinePhotoLogger.logSuccessLoading(url, "normal photo")
                        } else {
                            OfflinePhotoLogger.logFailLoading(url, "normal photo")
                        }
                        // The logging only reports; this boolean is what gets counted.
                        isInCache
                    }
                }
            }.awaitAll()
            .flatten()
            .count { it }
    }

    /**
     * This uses the same filtered list as the cached count, so the cached count is never larger
     * than this one for the same data.
     */
    override suspend fun loadTotalFilesSize(): Int = getPhotoList().size
}
