/*
 * Reports the offline state of quest multimedia. It gives the size of the quest folder in
 * megabytes, the number of multimedia tasks whose expected file is present, and the number of
 * multimedia tasks in total.
 */
package pl.norririo.framework.treespot_quest_framework.settings.offlineDataProviders

import java.io.File

import pl.norririo.framework.core_treespot_framework.configuration.TreespotApplication
import pl.norririo.framework.core_treespot_framework.file.FileType
import pl.norririo.framework.core_treespot_framework.settings.model.OfflineDataType
import pl.norririo.framework.core_treespot_framework.settings.offlineData.OfflineDataProvider
import pl.norririo.framework.treespot_quest_framework.backgroundTasks.DownloadQuestMediaProvider
import pl.norririo.framework.treespot_quest_framework.file.QuestFileManager

class QuestMultimediaDataProvider : OfflineDataProvider {
    private val provider = TreespotApplication.fileSettings.getFileProvider(FileType.QUEST)

    override val offlineDataType = OfflineDataType.QUEST_MULTIMEDIA

    /**
     * The path is read once, when the object is constructed.
     */
    private val questPath = provider.getPath()
    override suspend fun loadSizeInMB(): Float {
        // A missing or unreadable folder makes listFiles return null, which counts as 0. Only the
        // folder's direct entries are summed, so 2097152 bytes gives 2.0 MB.
        val size = File(questPath).listFiles()?.sumOf { it.length() } ?: 0L
        // bytes in one megabyte
        return size / 1048576f
    }

    override suspend fun loadCachedFilesSize(): Int {
        val fileManager = QuestFileManager()
        val tasks = DownloadQuestMediaProvider.prepareQuestTasks().filter { it.hasMultimedia() }
        // Each multimedia task's expected path is built from the name parts prepared for it and
        // its dateModify. The task is counted only if the provider reports that this path exists.
        return tasks.count {
            val values = DownloadQuestMediaProvider.prepareQuestMediaFileName(it)
            val path = fileManager.createFileName(values.first, values.second, it.dateModify)
            if (provider.exists(path)) true else {
                println("Offline data not ex: $path")
                false
            }
        }
    }

    override suspend fun loadTotalFilesSize(): Int {
        // Uses the same task filter as loadCachedFilesSize, so the two counts describe the same
        // set of tasks.
        return DownloadQuestMediaProvider.prepareQuestTasks().filter { it.hasMultimedia() }.size
    }
}
