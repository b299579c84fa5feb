/*
 * Builds the fixed list of guide background tasks, constructing every task once when the provider
 * is created; several of them share TreespotDatabaseManager and its currentDatabase.
 */
package pl.norririo.framework.guide.backgroundTasks

import pl.norririo.framework.core.taskSystem.BackgroundTask
import pl.norririo.framework.core_treespot_framework.backgroundTask.DownloadDatabaseTask
import pl.norririo.framework.core_treespot_framework.tasks.TreespotTaskConstants
import pl.norririo.framework.treespot_database.TreespotDatabaseManager

/**
 * List of all [BackgroundTask]s used by framework.
 */
internal class GuideTaskProvider {

    /**
     * currentDatabase is read here, when the provider is constructed, so the gpx and router tasks
     * receive the database that was current at that moment.
     */
    val tasks: List<BackgroundTask> = listOf(
        DownloadDatabaseTask(TreespotTaskConstants.UPDATE_DATABASE_TASK, TreespotDatabaseManager),
        DownloadPhotosTask(),
        DownloadPanoramaTask(),
        ExtractGpxFromAssetsTask(),
        ExtractAudioFromAssetsTask(),
        DownloadColorBackgroundTask(),
        DownloadGpxTask(TreespotDatabaseManager, TreespotDatabaseManager.currentDatabase),
        PageImageDownloadTask(),
        CreateRouterTask(TreespotDatabaseManager.currentDatabase),
        CreateNavigationRouterTask(TreespotDatabaseManager.currentDatabase),
        DownloadAudioTask()
    )

}
