/*
 * Downloads the full-size image of every panorama in the multimedia table into the panorama file
 * provider, skipping names already stored. It then deletes stored files that match no current
 * panorama. doExecute first checks the Wi-Fi-only preference. The preferences and repository are
 * resolved from Koin lazily, on first use.
 */
package pl.norririo.framework.guide.backgroundTasks

import java.io.File

import org.koin.android.ext.android.getKoin

import pl.norririo.framework.core.taskSystem.BackgroundTask
import pl.norririo.framework.core.taskSystem.TaskServiceState
import pl.norririo.framework.core.taskSystem.TaskState
import pl.norririo.framework.core_treespot_framework.configuration.TreespotApplication
import pl.norririo.framework.core_treespot_framework.file.FileType
import pl.norririo.framework.core_treespot_framework.settings.cache.SynchronizationPreferences
import pl.norririo.framework.core_treespot_framework.tasks.TreespotTaskConstants
import pl.norririo.framework.guide.backgroundTasks.taskStates.downloadingAudioTask
import pl.norririo.framework.treespot_database.sqlBuilder.MultimediaSqlBuilder
import pl.norririo.library.android_utils_library.isConnectedViaWiFi
import pl.norririo.library.file_manager_library.FileLoader
import pl.norririo.treespot.coretreespotbridge.multimedia.ImageSize
import pl.norririo.treespot.coretreespotbridge.multimedia.UrlProvider
import pl.norririo.treespot.guideCommon.multimedia.ItemMultimedia
import pl.norririo.treespot.guideCommon.multimedia.ItemMultimediaRepository

class DownloadPanoramaTask : BackgroundTask(
    serviceTask = TreespotTaskConstants.DOWNLOAD_PANORAMA_TASK,
    canBeCancelled = true
) {

    private val synchronizationPreferences: SynchronizationPreferences by lazy {
        TreespotApplication.application.getKoin().get()
    }

    private val itemMultimediaRepository: ItemMultimediaRepository by lazy {
        TreespotApplication.application.getKoin().get()
    }

    override suspend fun doExecute(
        receiver: (TaskState) -> Unit,
        errorReceiver: (error: TaskServiceState.ERROR) -> Unit
    ) {
        // When Wi-Fi-only is set and there is no Wi-Fi, the task ends with no progress and no
        // cleanup.
        if (synchronizationPreferences.synchronizeOverWifiOnly()) {
            if (TreespotApplication.application.isConnectedViaWiFi())
                downloadPanoramas(receiver)
        } else {
            downloadPanoramas(receiver)
        }
    }

    private suspend fun downloadPanoramas(receiver: (TaskState) -> Unit) {
        var lastProgress = -1

        val sql = MultimediaSqlBuilder().withAll().buildSql(false)
        val multimedia = itemMultimediaRepository.get(sql)
        val loader = FileLoader.OnlineLoader(TreespotApplication.application)
        val panoramaProvider = TreespotApplication.fileSettings.getFileProvider(FileType.PANORAMA)
        // All multimedia rows are loaded, and every kind other than panorama is dropped here.
        val panoramas = multimedia.filterIsInstance<ItemMultimedia.ScaledPhoto.Panorama>()


        for ((index, panorama) in panoramas.withIndex()) {
            val url = UrlProvider.getItemPictureUrl(panorama.id.rawValue, ImageSize.XXLARGE)
            val name = "${panorama.id.rawValue}.jpg"
            // Files are named "<id>.jpg". An existing file is not downloaded again, so only
            // missing panoramas hit the network.
            if (panoramaProvider.exists(name).not()) {
                val file = loader.load(url)
                // When load returns null, nothing is stored for this panorama and the loop
                // continues.
                file?.let {
                    panoramaProvider.moveFile(name, it)
                }
            }
            // Progress counts every panorama, whether it was downloaded or already present, and
            // reports on the first one, then after each rise of at least 4.
            val currentProgress = TaskState.calcProgress(index, panoramas.size)

            if (currentProgress - lastProgress >= 4 || lastProgress == -1) {
                receiver(downloadingAudioTask.copy(progress = currentProgress))
                lastProgress = currentProgress
            }
        }

        // Remove stored files that no longer match any panorama
        val panoramaIds = panoramas.map { "${it.id.rawValue}.jpg" }
        // Runs after the loop, using the same "<id>.jpg" naming, so 42.jpg stays only if panorama
        // 42 is still listed. A null listing is treated as empty.
        File(panoramaProvider.path).listFiles()?.toList().orEmpty().forEach { file ->
            if (panoramaIds.contains(file.name).not()) {
                file.delete()
            }
        }

    }

}
