/*
 * Runs the quest media download as a background task. It first checks the Wi-Fi-only
 * synchronization setting. It then asks DownloadQuestMediaProvider to prepare the quest tasks and
 * download their media. Each progress value is forwarded to the receiver as a copy of
 * downloadingQuestMediaTask.
 */
package pl.norririo.framework.treespot_quest_framework.backgroundTasks

import org.koin.core.component.KoinComponent
import org.koin.core.component.inject
import pl.norririo.framework.core.taskSystem.BackgroundTask
import pl.norririo.framework.core.taskSystem.TaskServiceState
import pl.norririo.framework.core.taskSystem.TaskState
import pl.norririo.framework.core_treespot_framework.configuration.TreespotApplication
import pl.norririo.framework.core_treespot_framework.settings.cache.SynchronizationPreferences
import pl.norririo.framework.treespot_quest_framework.taskFactory.QuestTaskConstants
import pl.norririo.library.android_utils_library.isConnectedViaWiFi

class DownloadQuestMediaTask : BackgroundTask(QuestTaskConstants.UPDATE_QUEST_MEDIA_TASK, needsInternetConnection = true), KoinComponent {

    /**
     * Resolved lazily through Koin on first access, so the setting is only looked up once
     * doExecute runs.
     */
    private val synchronizationPreferences: SynchronizationPreferences by inject()

    override suspend fun doExecute(receiver: (TaskState) -> Unit, errorReceiver: (TaskServiceState.ERROR) -> Unit) {
        // When the setting is on and the device is not on Wi-Fi, the method returns without
        // downloading and without calling either receiver, so the task simply ends.
        if (synchronizationPreferences.synchronizeOverWifiOnly()) {
            if (TreespotApplication.application.isConnectedViaWiFi()) {
                DownloadQuestMediaProvider.also {
                    // prepareQuestTasks is evaluated first and its result is handed to
                    // downloadQuestMedia; the value returned by also is discarded.
                    it.downloadQuestMedia(it.prepareQuestTasks()) { progress ->
                        receiver(downloadingQuestMediaTask.copy(progress = progress))
                    }
                }
            }
        } else {
            DownloadQuestMediaProvider.also {
                it.downloadQuestMedia(it.prepareQuestTasks()) { progress ->
                    receiver(downloadingQuestMediaTask.copy(progress = progress))
                }
            }
        }
    }
}
