/*
 * Downloads one picture per quest that has a photo, at the photo size from the app settings, after
 * the same Wi-Fi-only check as the media task. The quest list comes from getQuestList. Each
 * download is awaited with blockingGet before the next one starts. Progress is throttled through
 * previousProgress before it reaches the receiver.
 */
package pl.norririo.framework.treespot_quest_framework.backgroundTasks

import org.koin.android.ext.android.inject
import pl.norririo.framework.core.taskSystem.BackgroundTask
import pl.norririo.framework.core.taskSystem.TaskServiceState
import pl.norririo.framework.core.taskSystem.TaskState
import pl.norririo.framework.core_treespot_framework.backgroundTask.downloadingPhotoTask
import pl.norririo.framework.core_treespot_framework.configuration.TreespotApplication
import pl.norririo.framework.core_treespot_framework.settings.cache.SynchronizationPreferences
import pl.norririo.framework.treespot_quest_database.sqlBuilder.QuestSqlBuilder
import pl.norririo.framework.treespot_quest_framework.converter.QuestTaskConverter
import pl.norririo.framework.treespot_quest_framework.entities.Quest
import pl.norririo.framework.treespot_quest_framework.repository.QuestGameRepository
import pl.norririo.framework.treespot_quest_framework.repository.QuestRepository
import pl.norririo.framework.treespot_quest_framework.repository.QuestTaskRepository
import pl.norririo.framework.treespot_quest_framework.taskFactory.QuestTaskConstants
import pl.norririo.library.android_utils_library.isConnectedViaWiFi
import pl.norririo.treespot.coretreespotbridge.multimedia.UrlProvider

class DownloadQuestPhotosTask : BackgroundTask(QuestTaskConstants.DOWNLOAD_QUEST_PICTURES_TASK, breakExecutionIfFails = true, canBeCancelled = true, needsInternetConnection = true) {

    /**
     * Lazily injected from the application's Koin scope on first read.
     */
    private val synchronizationPreferences: SynchronizationPreferences by TreespotApplication.application.inject()

    override suspend fun doExecute(
        receiver: (TaskState) -> Unit,
        errorReceiver: (TaskServiceState.ERROR) -> Unit
    ) {
        if (synchronizationPreferences.synchronizeOverWifiOnly()) {
            if (TreespotApplication.application.isConnectedViaWiFi()) {
                downloadQuestPhotos(receiver)
            }
        } else {
            downloadQuestPhotos(receiver)
        }
    }

    /**
     * Downloads run strictly one after another; an error rethrown by blockingGet leaves this
     * method, so later quests are not fetched.
     */
    private fun downloadQuestPhotos(receiver: (TaskState) -> Unit) {
        val questList = getQuestList()
        val imageManager = TreespotApplication.imageManager
        // The value -1 marks that nothing has been reported yet. With progress values 0, 2, 5, 7,
        // 9 the receiver gets 0, then 5, then 9, since 9 - 5 = 4. An empty list reports nothing.
        var previousProgress = -1
        questList.forEachIndexed { index, quest ->
            imageManager.downloadOnly(
                UrlProvider.getQuestPictureUrl(quest.id, TreespotApplication.settings.photoSize)
            ).blockingGet()

            // report only the first step and every rise of at least 4 points
            TaskState.calcProgress(index, questList.size).let { progress ->
                if (progress - previousProgress >= 4 || previousProgress == -1) {
                    previousProgress = progress
                    receiver(downloadingPhotoTask.copy(progress = progress))
                }
            }

        }

    }

    /**
     * Builds the repository chain fresh on each call and runs the photo query. It keeps only
     * quests whose photo value is not empty, though the picture URL is then built from the quest
     * id alone.
     */
    private fun getQuestList(): List<Quest> =
        QuestRepository(QuestGameRepository(QuestTaskRepository(QuestTaskConverter()))).run {
            simpleGetAndConvertItems(QuestSqlBuilder().withPhoto().buildSql()).filter {
                it.photo.isNotEmpty()
            }
        }

}
