/*
 * After a database update, refreshes GPX tracks for every trip item and prunes outdated track
 * files. doExecute loads trips with their modification date. For each trip it asks GpxDownloader
 * to fetch the track, deletes the files GpxFileManager flags for that trip and reports throttled
 * progress through receiver. Only after all trips are handled does it call
 * RouterInitializationService.defaultStart.
 */
package pl.norririo.framework.guide.backgroundTasks

import java.io.File
import pl.norririo.framework.core.taskSystem.TaskServiceState
import pl.norririo.framework.core.taskSystem.TaskState
import pl.norririo.framework.core_database.controlledDatabase.ControlledDatabase
import pl.norririo.framework.core_database.databaseManager.AbstractDatabaseManager
import pl.norririo.framework.core_treespot_framework.configuration.TreespotApplication
import pl.norririo.framework.core_treespot_framework.tasks.AfterUpdateBackgroundTask
import pl.norririo.framework.core_treespot_framework.tasks.TreespotTaskConstants
import pl.norririo.framework.guide.backgroundTasks.taskStates.gpxTask
import pl.norririo.framework.guide.converters.SimpleItemConverter
import pl.norririo.framework.guide.entities.abstractEntities.extensionValues.dateModify
import pl.norririo.framework.guide.repository.ItemRepository
import pl.norririo.framework.guide.router.RouterInitializationService
import pl.norririo.framework.treespot_database.sqlBuilder.ItemSqlBuilder
import pl.norririo.library.sqlbuilder.filter.Options.FilterOption
import pl.norririo.treespot.coretreespotbridge.category.CategoryType
import pl.norririo.treespot.coretreespotbridge.gpx.GpxDirectories
import pl.norririo.treespot.coretreespotbridge.gpx.GpxDownloader
import pl.norririo.treespot.coretreespotbridge.gpx.GpxFileManager
import pl.norririo.treespot.coretreespotbridge.gpx.GpxLogger

class DownloadGpxTask(
    databaseManager: AbstractDatabaseManager,
    val database: ControlledDatabase
) : AfterUpdateBackgroundTask(
    databaseManager,
    TreespotTaskConstants.DOWNLOAD_GPX_TASK,
    needsInternetConnection = false,
    showOnNotification = true
) {
    override suspend fun doExecute(
        receiver: (TaskState) -> Unit,
        errorReceiver: (TaskServiceState.ERROR) -> Unit
    ) {
        // dateModify is selected because each trip's modification date is passed to the
        // downloader.
        val builder = ItemSqlBuilder()
            .filterByType { FilterOption.EQ(it, CategoryType.TRIP) }
            .withDateModify()

        var handledTripIndex = -1
        val sql = builder.buildSql()
        val list = ItemRepository(SimpleItemConverter()).simpleGetAndConvertItems(sql)

        val gpxFileManager = GpxFileManager("gpx")
        // The directory listing is taken once before the loop, so files written during the loop
        // are not part of what findFilesToRemove examines.
        val gpxFiles = gpxFileManager.getGpxFiles(gpxFileManager.getGpxDirectory())

        list.forEachIndexed { index, trip ->
            val calcProgress = TaskState.calcProgress(index, list.size)

            GpxDownloader("gpx").download(
                GpxDirectories.getTripsGpxUrl(TreespotApplication.baseUrl, trip.id),
                trip.id,
                trip.dateModify
            )

            val files = gpxFileManager.findFilesToRemove(gpxFiles, trip.id)
            files.forEach { file ->
                GpxLogger.logRemovingFile(file)
                file.delete()
            }
            // report progress only every few percent
            if (calcProgress - handledTripIndex >= 4 || handledTripIndex == -1) {
                receiver(gpxTask.copy(progress = calcProgress))
                handledTripIndex = calcProgress
            }
        }

        // Runs even when no trips were found, since it sits outside the loop.
        RouterInitializationService.defaultStart()
    }
}
