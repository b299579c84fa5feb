/*
 * Downloads every sound clip listed in the multimedia table into the audio file store, then
 * deletes stored files that match no listed sound. doExecute only gates the work on the Wi-Fi-only
 * preference. downloadAudioMultimedia then runs the query, the download for each sound, throttled
 * progress reporting through receiver and the final cleanup, in that order. Sounds already on disk
 * are not fetched again.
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
import pl.norririo.framework.treespot_database.TreespotDatabaseManager
import pl.norririo.framework.treespot_database.sqlBuilder.MultimediaSqlBuilder
import pl.norririo.library.android_utils_library.isConnectedViaWiFi
import pl.norririo.library.file_manager_library.FileLoader
import pl.norririo.treespot.guideCommon.multimedia.ItemMultimedia
import pl.norririo.treespot.guideCommon.multimedia.ItemMultimediaRepository

class DownloadAudioTask : BackgroundTask(
    TreespotTaskConstants.DOWNLOAD_AUDIO_TASK,
    needsInternetConnection = true,
    showOnNotification = true
) {
    /**
     * Resolved from Koin on first use, so nothing is looked up until doExecute reads the
     * preference.
     */
    private val synchronizationPreferences: SynchronizationPreferences by lazy {
        TreespotApplication.application.getKoin().get()
    }
    private val itemMultimediaRepository: ItemMultimediaRepository by lazy {
        TreespotApplication.application.getKoin().get()
    }

    override suspend fun doExecute(
        receiver: (TaskState) -> Unit,
        errorReceiver: (TaskServiceState.ERROR) -> Unit
    ) {
        // With the Wi-Fi-only preference on and no Wi-Fi connection, the task ends without
        // downloading anything or reporting any progress.
        if (synchronizationPreferences.synchronizeOverWifiOnly()) {
            if (TreespotApplication.application.isConnectedViaWiFi())
                downloadAudioMultimedia(receiver)
        } else {
            downloadAudioMultimedia(receiver)
        }
    }

    private suspend fun downloadAudioMultimedia(
        receiver: (TaskState) -> Unit
    ) {
        var handledAudioIndex = -1
        val sql = MultimediaSqlBuilder()
            .withAll()
            .buildSql(false)
        val list = itemMultimediaRepository.get(sql)

        val loader = FileLoader.OnlineLoader(TreespotApplication.application)
        val fileProvider = TreespotApplication.fileSettings.getFileProvider(FileType.AUDIO)

        val sounds = list.filterIsInstance<ItemMultimedia.Sound>()
        sounds.forEachIndexed{ index, sound ->
            val url = TreespotDatabaseManager.baseUrl.trimEnd('/') + "/media/get/" + sound.id.rawValue
            val fileName = "${sound.id.rawValue}.mp3"
            // The file name depends only on the sound id, so an existing file is kept and not
            // fetched again. A null result from load leaves the sound missing until a later run.
            if (!fileProvider.exists(fileName)) {
                val file = loader.load(url)
                if (file != null) {
                    fileProvider.moveFile(fileName, file)
                }
            }
            val calcProgress = TaskState.calcProgress(index, sounds.size)
            // report progress only every few percent
            if (calcProgress - handledAudioIndex >= 4 || handledAudioIndex == -1) {
                receiver(downloadingAudioTask.copy(progress = calcProgress))
                handledAudioIndex = calcProgress
            }
        }
        // remove stored audio files that no longer belong to any sound
        val expectedFileNames = sounds.map { "${it.id.rawValue}.mp3" }
        // Any file in the provider directory whose name is not an expected id.mp3 name is deleted.
        // If listFiles returns null, nothing is removed.
        val listOfFile = File(fileProvider.path).listFiles()?.toList() ?: listOf()
        listOfFile.forEach { file ->
            if (file.name !in expectedFileNames) {
                file.delete()
            }
        }
    }
}
