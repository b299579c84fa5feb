/*
 * Downloads OpenStreetMap-style tiles for a bounding box and zoom range taken from the Bundle into
 * the map file provider's directory. OsmOfflineMapsUpdater builds the tile URL list, then
 * downloads each tile in turn. Progress goes to the receiver as copies of
 * downloadingOfflineMapsTask.
 */
package pl.norririo.framework.guide.backgroundTasks

import android.os.Bundle

import com.google.android.gms.maps.model.LatLngBounds

import library.admistad.pl.map_library.downloader.OsmOfflineMapsUpdater

import pl.norririo.framework.core.taskSystem.BackgroundTask
import pl.norririo.framework.core.taskSystem.TaskServiceState
import pl.norririo.framework.core.taskSystem.TaskState
import pl.norririo.framework.core_treespot_framework.configuration.TreespotApplication
import pl.norririo.framework.core_treespot_framework.file.FileType
import pl.norririo.framework.core_treespot_framework.tasks.TreespotTaskConstants
import pl.norririo.framework.guide.backgroundTasks.taskStates.downloadingOfflineMapsTask

class DownloadMapTask(private val extras: Bundle) :
    BackgroundTask(TreespotTaskConstants.DOWNLOAD_MAP_TASK, true, true) {

    override suspend fun doExecute(
        receiver: (TaskState) -> Unit,
        errorReceiver: (error: TaskServiceState.ERROR) -> Unit
    ) {
        // The Bundle must hold a LatLngBounds under this key, or this cast throws before any
        // download starts.
        val bounds = extras.get("offlineMapsBounds") as LatLngBounds
        // Bundle.getInt yields 0 when a zoom key is missing.
        val minZoom = extras.getInt("minOfflineMapsZoom")
        val maxZoom = extras.getInt("maxOfflineMapsZoom")
        val updater = OsmOfflineMapsUpdater(
            System.getProperty("map.osmTileUrlFormat", "http://%s.tile.openstreetmap.org/%d/%d/%d.png"),
            "Mapnik",
            bounds,
            minZoom,
            maxZoom
        )

        val mapTileUrlList = updater.getMapTileUrlList()
        var lastProgress = -1

        for ((index, url) in mapTileUrlList.withIndex()) {
            // Checked before each tile, so a cancel takes effect once the current tile finishes.
            if (isInterrupted()) return

            val currentProgress = TaskState.calcProgress(index, mapTileUrlList.size)

            // Reports on the first tile, then only after a rise of at least 4. For example, with
            // lastProgress at 10, 13 is skipped and 14 is sent.
            if (currentProgress - lastProgress >= 4 || lastProgress == -1) {
                receiver(downloadingOfflineMapsTask.copy(progress = currentProgress))
                lastProgress = currentProgress
            }

            try {
                updater.download(
                    TreespotApplication.fileSettings.getFileProvider(FileType.MAP).path,
                    url
                )
            } catch (e: Exception) {
                // A failed tile is logged and skipped, and the loop goes on to the next URL.
                e.printStackTrace()
            }
        }
    }
}
