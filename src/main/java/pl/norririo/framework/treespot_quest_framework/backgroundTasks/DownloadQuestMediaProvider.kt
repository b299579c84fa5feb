/*
 * Downloads media files for quest tasks into the quest file directory and then prunes that
 * directory. For each task with multimedia, downloadQuestMedia builds a file name from the task
 * id, its type's extension and its modification date. It fetches the file only when no up-to-date
 * copy exists. Progress is reported in steps of at least 4. Finally, any file in the directory
 * whose name does not match a task, from the given list or from the database, is deleted.
 */
package pl.norririo.framework.treespot_quest_framework.backgroundTasks

import java.io.File

import pl.norririo.framework.core.taskSystem.TaskState
import pl.norririo.framework.core_treespot_framework.configuration.TreespotApplication
import pl.norririo.framework.core_treespot_framework.file.FileType
import pl.norririo.framework.treespot_quest_database.sqlBuilder.QuestTaskSqlBuilder
import pl.norririo.framework.treespot_quest_framework.converter.QuestTaskConverter
import pl.norririo.framework.treespot_quest_framework.entities.task.QuestTask
import pl.norririo.framework.treespot_quest_framework.entities.task.QuestTaskType
import pl.norririo.framework.treespot_quest_framework.file.QuestFileManager
import pl.norririo.framework.treespot_quest_framework.repository.QuestTaskRepository
import pl.norririo.library.file_manager_library.FileLoader
import pl.norririo.treespot.coretreespotbridge.file.FileExtension
import pl.norririo.treespot.coretreespotbridge.multimedia.UrlProvider

object DownloadQuestMediaProvider {

    /**
     * Loads all quest tasks built with type and modification date; used to protect media of tasks
     * outside the list being downloaded.
     */
    fun prepareQuestTasks(): List<QuestTask> = QuestTaskRepository(
        QuestTaskConverter()
    ).simpleGetAndConvertItems(
        QuestTaskSqlBuilder().withType().withDateModify().buildSql(false)
    )

    /**
     * Audio tasks take their URL from the quest game audio endpoint; every other type uses the
     * task media endpoint.
     */
    private fun prepareMediaUrl(questTask: QuestTask): String =
        if (questTask.type == QuestTaskType.Audio)
            UrlProvider.getQuestGameAudioUrl(questTask.id)
        else
            UrlProvider.getQuestTaskMediaUrl(questTask.id)

    /**
     * The cast throws for any type that is not HasMultimediaTaskType; the calls below come only
     * after hasMultimedia() is true.
     */
    fun prepareQuestMediaFileName(questTask: QuestTask): Pair<Int, FileExtension> =
        (questTask.type as QuestTaskType.HasMultimediaTaskType).let { type ->
            questTask.id to type.fileExtension
        }

    fun downloadQuestMedia(questTasks: List<QuestTask>, onProgressChanged: (Int) -> Unit) {
        val onlineFileLoader = FileLoader.OnlineLoader(TreespotApplication.application)
        val fileProvider = TreespotApplication.fileSettings.getFileProvider(FileType.QUEST)
        val questFileManager = QuestFileManager()
        // The directory is listed once, before any download; a null listing, such as for a missing
        // directory, becomes an empty list.
        val allQuestFiles: List<File> = File(fileProvider.path).listFiles()?.toList() ?: emptyList()
        var progress = 0
        var previousProgress = -1
        questTasks
            .forEachIndexed { i, questTask ->
                if (questTask.hasMultimedia()) {
                    val fileName: Pair<Int, FileExtension> = prepareQuestMediaFileName(questTask)
                    val url = prepareMediaUrl(questTask)
                    // Downloads only when QuestFileManager finds no current file for this id,
                    // extension and modification date.
                    if (!questFileManager.isFileUpToDate(
                            questTask.dateModify,
                            allQuestFiles,
                            fileName.first,
                            fileName.second
                        )
                    ) {
                        // A null load result skips the move; otherwise the loaded file is moved
                        // under a name that includes the task's modification date.
                        onlineFileLoader.load(url)?.let {
                            fileProvider.moveFile(
                                questFileManager.createFileName(
                                    fileName.first,
                                    fileName.second,
                                    questTask.dateModify
                                ), it
                            )
                        }
                    }
                }

                // Report progress only in steps of at least 4 percent
                progress = TaskState.calcProgress(i, questTasks.size)
                // Progress is updated after every task, including those without media, so the
                // count follows the whole list.
                if (progress - previousProgress >= 4 || previousProgress == -1) {
                    previousProgress = progress
                    onProgressChanged(progress)
                }
            }
        // Because the names include dateModify, a file saved for an older modification date of the
        // same task does not match and is removed below.
        val activeQuestFileNames =
            (questTasks + prepareQuestTasks()).filter { questTask -> questTask.hasMultimedia() }.map { questTask ->
                prepareQuestMediaFileName(questTask).let { fileName ->
                    questFileManager.createFileName(
                        fileName.first,
                        fileName.second,
                        questTask.dateModify
                    )
                }
            }
        // Remove files that no longer belong to any task with multimedia
        File(fileProvider.path).listFiles()?.toList()?.forEach { file ->
            if (file.name !in activeQuestFileNames) {
                // The listing here is taken afresh, so files moved in during this run are seen and
                // kept when their names are active.
                file.delete()
            }
        }
    }

}
