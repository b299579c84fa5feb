/*
 * Holds one quest task and manages the local media file it may need. A file is needed only for
 * multimedia types that require it; for Text, that depends on whether there is an attachment.
 * downloadMultimedia fetches the file only when the local copy is stale, saves it under a
 * date-stamped name and prunes older versions. It then checks, through isValid, that the expected
 * file exists.
 */
package pl.norririo.treespot.questCommon.questTask

import java.io.File
import java.util.Date
import pl.norririo.library.baseEntity.IdentifiableEntity
import pl.norririo.library.file_manager_library.FileLoader
import pl.norririo.library.file_manager_library.FileProvider
import pl.norririo.treespot.coretreespotbridge.file.DateFileManager
import pl.norririo.treespot.coretreespotbridge.multimedia.UrlProvider
import pl.norririo.treespot.questCommon.questGame.QuestGameId
import pl.norririo.treespot.questCommon.questGame.TaskCompletion

data class QuestTask(
    override val id: QuestTaskId,
    val questGameId: QuestGameId,
    val text: String,
    val sequence: Int,
    val type: QuestTaskType,
    val attachment: String,
    val data: String,
    val score: Int,
    val required: Boolean,
    val dateModify: Date?,
    val taskCompletion: TaskCompletion?
) : BaseQuestTask {

    // Text tasks need multimedia only when they carry an attachment
    fun requireMultimedia(): Boolean {
        return if (type is QuestTaskType.Text) {
            attachment.isNotEmpty()
        } else {
            type.requireMultimedia
        }
    }

    fun isMultimediaType(): Boolean {
        return type is QuestTaskType.MultimediaTaskType
    }

    fun isValid(fileProvider: FileProvider): Boolean {
        // Tasks that need no file are always valid; otherwise the name from getTaskMediaFile must
        // exist in the provider.
        return if (isMultimediaType() && requireMultimedia()) {
            fileProvider.exists(getTaskMediaFile())
        } else {
            true
        }
    }

    /**
     * The name is the id, then "_" and the modify time in milliseconds if dateModify is set, then
     * the extension. For example, id 12, time 1000 and extension ".x" give "12_1000.x".
     */
    fun getTaskMediaFile(): String {
        return when (type) {
            !is QuestTaskType.MultimediaTaskType -> ""
            else -> "${id.rawValue}${dateModify?.time?.let { "_$it" }.orEmpty()}${type.fileExtension}"
        }
    }

    suspend fun downloadMultimedia(fileProvider: FileProvider, fileLoader: FileLoader.OnlineLoader): Boolean {
        val questFileManager = object : DateFileManager() {}

        // Listed once, before any download. A null from listFiles becomes an empty list.
        val files = File(fileProvider.path).listFiles()?.toList().orEmpty()

        if (isMultimediaType() && requireMultimedia()) {

            val multimediaTaskType = type as QuestTaskType.MultimediaTaskType
            val extension = multimediaTaskType.fileExtension
            val url = prepareMediaUrl(this)

            // The URL is fetched only when the listed files hold no current copy. A null load
            // result skips the move, so validity then depends on what is already on disk.
            if (!questFileManager.isFileUpToDate(dateModify, files, id.rawValue, extension)) {
                fileLoader.load(url)
                    ?.let { file -> fileProvider.moveFile(questFileManager.createFileName(id.rawValue, extension, dateModify), file) }
            }
        }

        // This runs even when nothing was downloaded, so stale copies are pruned on every call.
        removeOldFileVersion(fileProvider)

        return isValid(fileProvider)
    }

    private fun removeOldFileVersion(fileProvider: FileProvider) {
        if (isMultimediaType() && requireMultimedia()) {
            val questFileManager = object : DateFileManager() {}
            val multimediaTaskType = type as QuestTaskType.MultimediaTaskType
            val extension = multimediaTaskType.fileExtension
            val fileName = questFileManager.createFileName(id.rawValue, extension, dateModify)

            val files = File(fileProvider.path).listFiles()?.toList().orEmpty()

            // Matches names that start with the id but are not followed by another digit, so id 12
            // matches "12_…" but not "123…". Each match other than the current name is deleted.
            files
                .filter { file -> file.name.startsWith(id.rawValue.toString()) && file.name.getOrNull(id.rawValue.toString().length)?.isDigit() != true }
                .forEach { file -> if (fileName != file.name) file.delete() }
        }
    }

    /**
     * Audio has its own URL; every other type uses the general task media URL.
     */
    private fun prepareMediaUrl(task: QuestTask): String {
        return when (task.type) {
            QuestTaskType.Audio -> UrlProvider.getQuestGameAudioUrl(task.id.rawValue)
            else -> UrlProvider.getQuestTaskMediaUrl(task.id.rawValue)
        }
    }

    override fun equalsById(other: IdentifiableEntity): Boolean {
        return (other as? QuestTask)?.id == id
    }
}
