/*
 * Fills the image cache with item photos, category icons and category markers, and reports
 * progress while it works. doExecute checks the Wi-Fi-only synchronization preference and, when
 * allowed, calls downloadPhotos. downloadPhotos queries all three lists up front and adds their
 * sizes into one total. It then walks them in the order photos, icons, markers. One progress
 * counter spans all three loops, so each loop offsets its index by the sizes of the lists before
 * it, and the local report function keeps the last value sent so it can throttle updates to the
 * receiver.
 */
package pl.norririo.framework.guide.backgroundTasks

import org.koin.android.ext.android.getKoin
import pl.norririo.framework.core.taskSystem.BackgroundTask
import pl.norririo.framework.core.taskSystem.TaskServiceState
import pl.norririo.framework.core.taskSystem.TaskState
import pl.norririo.framework.core_treespot_framework.backgroundTask.downloadingPhotoTask
import pl.norririo.framework.core_treespot_framework.configuration.TreespotApplication
import pl.norririo.framework.core_treespot_framework.settings.cache.SynchronizationPreferences
import pl.norririo.framework.core_treespot_framework.tasks.TreespotTaskConstants
import pl.norririo.framework.guide.entities.ItemCategory
import pl.norririo.framework.guide.repository.CategoryRepository
import pl.norririo.framework.treespot_database.sqlBuilder.CategorySqlBuilder
import pl.norririo.framework.treespot_database.sqlBuilder.MultimediaSqlBuilder
import pl.norririo.library.android_utils_library.isConnectedViaWiFi
import pl.norririo.treespot.coretreespotbridge.multimedia.UrlProvider
import pl.norririo.treespot.guideCommon.multimedia.ItemMultimedia
import pl.norririo.treespot.guideCommon.multimedia.ItemMultimediaRepository

class DownloadPhotosTask : BackgroundTask(TreespotTaskConstants.DOWNLOAD_PICTURES_TASK, true, true) {

    /**
     * Both fields are looked up from the application's Koin container on first access and reused
     * after that.
     */
    private val synchronizationPreferences by lazy { TreespotApplication.application.getKoin().get<SynchronizationPreferences>() }
    private val itemMultimediaRepository by lazy { TreespotApplication.application.getKoin().get<ItemMultimediaRepository>() }


    override suspend fun doExecute(receiver: (TaskState) -> Unit, errorReceiver: (TaskServiceState.ERROR) -> Unit) {
        // When Wi-Fi is required and not present, the task returns without downloading and without
        // calling receiver or errorReceiver.
        if (synchronizationPreferences.synchronizeOverWifiOnly()) {
            if (TreespotApplication.application.isConnectedViaWiFi()) {
                downloadPhotos(receiver)
            } else
                return
        } else {
            downloadPhotos(receiver)
        }
    }

    private suspend fun getPhotoList(): List<ItemMultimedia> {
        val sql = MultimediaSqlBuilder()
                .withAll()
                .buildSql(false)

        // Only scaled image entries are kept, and any other multimedia kinds returned by the query
        // are dropped.
        return itemMultimediaRepository.get(sql)
                .filterIsInstance<ItemMultimedia.ScaledPhoto.Image>()
    }

    private fun getCategoryList(): List<ItemCategory> {
        // Rows whose icon flag is false are filtered out, so only categories with an icon get a
        // download.
        return CategoryRepository().simpleGetAndConvertItems(rawSql = CategorySqlBuilder().withIcon().buildSql())
                .filter { it.icon }
    }

    private fun getCategoryMarkers(): List<ItemCategory> {
        return CategoryRepository().simpleGetAndConvertItems(rawSql = CategorySqlBuilder().withName().withMarker().buildSql())
                .filter { it.marker }
    }

    private suspend fun downloadPhotos(receiver: (TaskState) -> Unit) {
        val photoList = getPhotoList()
        val iconList = getCategoryList()
        val markerList = getCategoryMarkers()
        // Example: 10 photos, 5 icons and 3 markers give a total of 18 positions.
        val total = photoList.size + iconList.size + markerList.size
        val imageManager = TreespotApplication.imageManager

        // The value -1 means nothing has been reported yet, which makes the first call to report
        // always go through.
        var progress = -1

        // Reports only the first value and then steps of at least 4 percent
        fun report(download: Int, total: Int) {
            val downloadProgress = TaskState.calcProgress(download, total)
            // Example: if the last value sent was 8, a new value of 11 is skipped and 12 is sent.
            if (downloadProgress - progress >= 4 || progress == -1) {
                receiver(downloadingPhotoTask.copy(progress = downloadProgress))
                progress = downloadProgress
            }
        }

        photoList.forEachIndexed { index, item ->
            val itemPictureUrl = UrlProvider.getItemPictureUrl(item.id.rawValue, TreespotApplication.settings.photoSize)
            // Photos already in the cache are skipped, while icons and markers below are
            // downloaded without this check.
            if (!TreespotApplication.imageManager.isInCache(itemPictureUrl)) {
                imageManager.downloadToCache(itemPictureUrl)
            }
            report(index, total)
        }

        iconList.forEachIndexed { index, item ->
            val categoryIconUrl = UrlProvider.getCategoryIconUrl(item.id, TreespotApplication.settings.defaultCategoryIconSize)
            imageManager.downloadToCache(categoryIconUrl)
            // Offset by photoList.size so progress continues from where the photo loop stopped,
            // and with 10 photos, icon index 0 reports position 10 of 18.
            report(photoList.size + index, total)
        }

        markerList.forEachIndexed { index, item ->
            val categoryMarkerUrl = UrlProvider.getCategoryMarkerUrl(item.id, TreespotApplication.settings.defaultMarkerIconSize)
            imageManager.downloadToCache(categoryMarkerUrl)
            // With 10 photos and 5 icons, marker index 0 reports position 15 of 18.
            report(photoList.size + iconList.size + index, total)
        }
    }
}
