/*
 * Assembles the quest background tasks in list order: database download, GPX download, GPX
 * extraction from assets, media download and photo download.
 */
package pl.norririo.framework.treespot_quest_framework.backgroundTasks

import android.os.Bundle
import pl.norririo.framework.core.taskSystem.BackgroundTask
import pl.norririo.framework.core_treespot_framework.backgroundTask.DownloadDatabaseTask
import pl.norririo.framework.treespot_quest_database.QuestDatabaseManager
import pl.norririo.framework.treespot_quest_framework.taskFactory.QuestTaskConstants

class QuestTaskProvider {
    /**
     * All tasks are created together with the provider, and the value of currentDatabase is taken
     * at that moment rather than when the GPX task runs.
     */
    val tasks: List<BackgroundTask> = listOf(
        DownloadDatabaseTask(
            QuestTaskConstants.UPDATE_QUEST_DATABASE_TASK,
            QuestDatabaseManager
        ),
        DownloadQuestGpxTask(
            databaseManager = QuestDatabaseManager,
            database = QuestDatabaseManager.currentDatabase
        ),
        ExtractQuestGpxFromAssetsTask(),
        DownloadQuestMediaTask(),
        DownloadQuestPhotosTask()
    )

    /**
     * Returns a new task on every call, handing it the given extras.
     */
    fun getDownloadMediaForSingleQuest(extras: Bundle): BackgroundTask {
        return DownloadMediaForSingleQuestTask(extras)
    }
}
