/*
 * Background task that, after an update, loads every stored quest and downloads a GPX file for
 * each quest that has one. It lists the existing GPX files once before the loop. After each
 * download it deletes the files GpxFileManager picks out for that quest from that earlier listing.
 * Progress goes to the receiver in coarse steps. IOException is declared on doExecute, and the
 * shown code never calls errorReceiver.
 */
package pl.norririo.framework.treespot_quest_framework.backgroundTasks

import java.io.IOException

import pl.norririo.framework.core.taskSystem.TaskServiceState
import pl.norririo.framework.core.taskSystem.TaskState
import pl.norririo.framework.core_database.controlledDatabase.ControlledDatabase
import pl.norririo.framework.core_database.databaseManager.AbstractDatabaseManager
import pl.norririo.framework.core_treespot_framework.configuration.TreespotApplication
import pl.norririo.framework.core_treespot_framework.tasks.AfterUpdateBackgroundTask
import pl.norririo.framework.treespot_quest_database.sqlBuilder.QuestSqlBuilder
import pl.norririo.framework.treespot_quest_framework.converter.QuestTaskConverter
import pl.norririo.framework.treespot_quest_framework.entities.Quest
import pl.norririo.framework.treespot_quest_framework.repository.QuestGameRepository
import pl.norririo.framework.treespot_quest_framework.repository.QuestRepository
import pl.norririo.framework.treespot_quest_framework.repository.QuestTaskRepository
import pl.norririo.framework.treespot_quest_framework.taskFactory.QuestTaskConstants
import pl.norririo.treespot.coretreespotbridge.gpx.GpxDirectories
import pl.norririo.treespot.coretreespotbridge.gpx.GpxDownloader
import pl.norririo.treespot.coretreespotbridge.gpx.GpxFileManager
import pl.norririo.treespot.coretreespotbridge.gpx.GpxLogger

class DownloadQuestGpxTask(
    databaseManager: AbstractDatabaseManager,
    val database: ControlledDatabase,
) : AfterUpdateBackgroundTask(
    databaseManager,
    QuestTaskConstants.DOWNLOAD_QUEST_GPX_TASK,
    false,
    false,
    false,
    true
) {

    @Throws(IOException::class)
    override suspend fun doExecute(
        receiver: (TaskState) -> Unit,
        errorReceiver: (TaskServiceState.ERROR) -> Unit
    ) {
        // All quests are read with every column, through a repository chain built on the spot.
        val sql = QuestSqlBuilder().withAll().buildSql()
        val previousQuestList = QuestRepository(QuestGameRepository(QuestTaskRepository(QuestTaskConverter())))
            .simpleGetAndConvertItems(sql)

        // The manager and the downloader below get the same "questGpx" argument.
        val gpxFileManager = GpxFileManager("questGpx")
        // This listing is taken before any download, so files written in this run are not in it.
        val allGpxFiles = gpxFileManager.getGpxFiles(gpxFileManager.getGpxDirectory())

        var newProgress = 0
        var lastProgress = -1

        previousQuestList
            .filter(Quest::hasGpx).forEachIndexed { index, quest ->
                newProgress = TaskState.calcProgress(index, previousQuestList.size)

                GpxDownloader("questGpx").download(
                    GpxDirectories.getQuestsGpxUrl(TreespotApplication.baseUrl, quest.id),
                    quest.id,
                    quest.dateModify
                )
                // Which files count as removable for this quest is decided by GpxFileManager; each
                // one is logged before it is deleted.
                gpxFileManager.findFilesToRemove(allGpxFiles, quest.id).forEach { fileToRemove ->
                    GpxLogger.logRemovingFile(fileToRemove)
                    fileToRemove.delete()
                }

                // Report progress only in steps of at least 4 percent
                if(newProgress - lastProgress >= 4 || lastProgress == -1) {
                    // lastProgress starts at -1, so the first quest always reports; for progress
                    // values 0, 3, 5 only 0 and 5 are sent, since 3 is less than 4 above 0.
                    lastProgress = newProgress
                    receiver(gpxQuestTask.copy(progress = newProgress))
                }
            }
    }
}
