/*
 * Counts how many photo images are in the image cache and how many exist in total, for offline
 * data settings. Both counts start from one repository query that returns all multimedia, kept
 * down to scaled-photo images. The cached count splits that list into chunks, checks each chunk
 * concurrently on the IO dispatcher and logs each hit or miss. Each public call runs the query
 * again, so the two counts come from separate reads.
 */
package pl.norririo.framework.guide.settings.offlineDataProviders.photo

import android.content.Context
import kotlinx.coroutines.async
import kotlinx.coroutines.coroutineScope
import pl.norririo.coroutinedispatchers.DispatcherProvider
import pl.norririo.framework.core_treespot_framework.configuration.TreespotApplication
import pl.norririo.framework.core_treespot_framework.settings.OfflinePhotoLogger
import pl.norririo.framework.core_treespot_framework.settings.offlineData.photo.PhotoDataProvider
import pl.norririo.framework.treespot_database.sqlBuilder.MultimediaSqlBuilder
import pl.norririo.treespot.coretreespotbridge.multimedia.UrlProvider
import pl.norririo.treespot.guideCommon.multimedia.ItemMultimedia
import pl.norririo.treespot.guideCommon.multimedia.ItemMultimediaRepository

class TreespotPhotosDataProvider(
    private val context: Context,
    private val itemMultimediaRepository: ItemMultimediaRepository
) : PhotoDataProvider {

    /**
     * Builds a query for every multimedia row, then drops everything that is not a
     * ScaledPhoto.Image.
     */
    private suspend fun getPhotoList(): List<ItemMultimedia> {
        return itemMultimediaRepository.get(
            MultimediaSqlBuilder().withAll().buildSql(false)
        ).filterIsInstance<ItemMultimedia.ScaledPhoto.Image>()
    }

    override suspend fun loadCachedFilesSize(): Int {
        return coroutineScope {
            // Cache checks run on IO in chunks of 100 photos
            getPhotoList()
                .chunked(100)
                .map { photosList ->
                    async(DispatcherProvider.IO) {
                        // With 250 photos there are chunks of 100, 100 and 50, each checked in its
                        // own async job; awaiting them gives 250 flags, and the number of true
                        // flags is the result.
                        photosList.map{ photo ->
                            val photoUrl = UrlProvider.getItemPictureUrl(
                                photo.id.rawValue,
                                TreespotApplication.settings.photoSize
                            )
                            // The cache is checked by the URL built for the configured photo size.
                            val isInCache = TreespotApplication.imageManager.isInCache(photoUrl)
                            if(isInCache) OfflinePhotoLogger.logSuccessLoading(photoUrl, "normal photo")
                            else OfflinePhotoLogger.logFailLoading(photoUrl, "normal photo")
                            isInCache
                        }
                    }
                }
                .flatMap { it.await() }
                .filter { it }
                .size
        }
    }

    override suspend fun loadTotalFilesSize(): Int {
        // Counts the same filtered list that loadCachedFilesSize checks, but from a fresh query.
        return getPhotoList().size
    }
}
