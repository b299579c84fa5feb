/*
 * Downloads offline map tiles for an area and zoom range taken from the task's Bundle, as a
 * cancellable background task. AmistadOsmOfflineMapsUpdater supplies the tile URL list and
 * performs each download into the AMISTAD_MAP file provider's path. While iterating, the task
 * checks for cancellation and sends throttled progress states.
 */
package pl.norririo.framework.guide.backgroundTasks

import android.os.Bundle
import com.google.android.gms.maps.model.LatLngBounds
import library.admistad.pl.map_library.downloader.AmistadOsmOfflineMapsUpdater
import pl.norririo.framework.core.taskSystem.BackgroundTask
import pl.norririo.framework.core.taskSystem.TaskServiceState
import pl.norririo.framework.core.taskSystem.TaskState
import pl.norririo.framework.core_treespot_framework.configuration.TreespotApplication
import pl.norririo.framework.core_treespot_framework.file.FileType
import pl.norririo.framework.core_treespot_framework.tasks.TreespotTaskConstants
import pl.norririo.framework.guide.backgroundTasks.taskStates.downloadingOfflineMapsTask

class DownloadAmistadMapTask(private val url: String, private val extras: Bundle) :
    BackgroundTask(
        TreespotTaskConstants.DOWNLOAD_AMISTAD_MAP_TASK,
        canBeCancelled = true
    ) {
    override suspend fun doExecute(
        receiver: (taskState: TaskState) -> Unit,
        errorReceiver: (error: TaskServiceState.ERROR) -> Unit
    ) {
        // The cast throws if the bounds are missing or of another type; missing zoom keys read as
        // 0 through Bundle.getInt.
        val offlineMapsBounds = extras["offlineMapsBounds"] as LatLngBounds

        val minZoom = extras.getInt("minOfflineMapsZoom")
        val maxZoom = extras.getInt("maxOfflineMapsZoom")

        // The value -1 means nothing has been reported yet, which forces a report for the first
        // tile.
        var percent: Int = -1

        val amistadIOSMapTileUrlList =
            AmistadOsmOfflineMapsUpdater(url, offlineMapsBounds, minZoom, maxZoom)
        val mapTileUrlList = amistadIOSMapTileUrlList.getMapTileUrlList()
        mapTileUrlList.forEachIndexed { index, item ->
            if (isInterrupted()) return
            val newPercent = TaskState.calcProgress(index, mapTileUrlList.size)
            // Report progress only in steps of at least 4%
            if (newPercent - percent >= 4 || percent == -1) {
                percent = newPercent
                receiver.invoke(downloadingOfflineMapsTask.copy(progress = percent))
            }
            try {
                amistadIOSMapTileUrlList.download(
                    TreespotApplication.fileSettings.getFileProvider(FileType.AMISTAD_MAP).path,
                    item
                )
            } catch (e: Exception) {
                // A failed tile is only logged, and the loop continues with the next one.
                e.printStackTrace()
            }
        }
    }
}
