package pl.norririo.framework.treespot_quest_framework.taskFactory

import kotlinx.parcelize.Parcelize

import pl.norririo.framework.core.taskSystem.ServiceTask
import pl.norririo.framework.core.taskSystem.TaskType

/**
 * Set of [ServiceTask]s which are started in the background.
 * It contains update tasks and download tasks.
 *
 * @param key key which is sent to the service and returned back.
 * @param type type of the task.
 */
@Parcelize
enum class QuestTaskConstants(override val key: String, override val type: TaskType) : ServiceTask {
    /**
     * Task for updating the quest database.
     */
    UPDATE_QUEST_DATABASE_TASK("updateQuestDatabaseTask", TaskType.DATABASE),

    /**
     * Task for updating quest media.
     */
    UPDATE_QUEST_MEDIA_TASK("updateQuestMediaTask", TaskType.OFFLINE_MULTIMEDIA),

    /**
     * Task for updating media of a single quest.
     */
    UPDATE_MEDIA_FOR_SINGLE_QUEST_TASK("updateMediaForSingleQuestTask", TaskType.MULTIMEDIA),

    /**
     * Task for downloading quest pictures.
     */
    DOWNLOAD_QUEST_PICTURES_TASK("downloadQuestPicturesTask", TaskType.OFFLINE_PHOTOS),

    /**
     * Task for downloading quest GPX files.
     */
    DOWNLOAD_QUEST_GPX_TASK("downloadQuestGpxTask", TaskType.MAP),

    /**
     * This task loads local GPX files.
     */
    LOAD_GPX_FILES("loadQuestGpxFiles", TaskType.MAP),
}
