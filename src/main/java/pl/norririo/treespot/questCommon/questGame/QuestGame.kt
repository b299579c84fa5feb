/*
 * Holds one quest game with its position, picture, task list and progress record, and derives
 * scores and counts from the tasks and that record. Validation and multimedia download both go
 * through the tasks in list order, and the game counts as valid or downloaded only when every task
 * reports success.
 */
package pl.norririo.treespot.questCommon.questGame

import kotlin.time.Duration
import pl.norririo.library.baseEntity.IdentifiableEntity
import pl.norririo.library.file_manager_library.FileLoader
import pl.norririo.library.file_manager_library.FileProvider
import pl.norririo.library.latLngAlt.LatLngAlt
import pl.norririo.library.photo_utils_library.Photo
import pl.norririo.treespot.coretreespotbridge.multimedia.ImageSize
import pl.norririo.treespot.coretreespotbridge.multimedia.UrlProvider
import pl.norririo.treespot.questCommon.quest.QuestId
import pl.norririo.treespot.questCommon.questTask.QuestTask
import pl.norririo.treespot.treespotCommon.baseItem.HtmlDescription

data class QuestGame(
    override val id: QuestGameId,
    override val position: LatLngAlt,
    override val name: String,
    private val pictureId: Int,
    val questId: QuestId,
    val hasPhoto: Boolean,
    val description: HtmlDescription,
    val sequence: Int,
    val bonus: String,
    val timeLimit: Duration,
    val gameAreaType: GameAreaType,
    val findPlaceBonus: Int,
    val gameProgress: QuestGameProgress,
    val tasks: List<QuestTask>
) : BaseQuestGame {

    override fun hasPhoto(): Boolean =
        hasPhoto

    /**
     * Returns true for an empty task list and stops checking at the first invalid task.
     */
    fun isValid(fileProvider: FileProvider): Boolean =
        tasks.all { it.isValid(fileProvider) }

    suspend fun downloadMultimedia(fileProvider: FileProvider, fileLoader: FileLoader.OnlineLoader): Boolean {
        // The return inside forEach leaves the whole method at the first failed task, so later
        // tasks are not attempted.
        tasks.forEach { if (!it.downloadMultimedia(fileProvider, fileLoader)) return false }
        return true
    }

    override fun equalsById(other: IdentifiableEntity): Boolean =
        other is QuestGame && other.id == id

    /**
     * A pictureId of 0 selects the caller's noPhoto fallback instead of a URL.
     */
    override fun getPhoto(size: ImageSize, noPhoto: Photo): Photo =
        if (pictureId != 0) Photo.Url(UrlProvider.getQuestGamePictureUrl(pictureId)) else noPhoto

    /**
     * Sums the task scores and adds the find-place bonus; for example, tasks worth 10 and 20 with
     * a bonus of 5 give 35.
     */
    val maxScore: Int
        get() = tasks.sumOf { it.score } + findPlaceBonus

    val userScore: Int
        get() = gameProgress.totalPoints

    val totalTasksCount: Int
        get() = tasks.count()

    val solvedTasksCount: Int
        get() = gameProgress.solvedTasks

    val helpUsedCount: Int
        get() = gameProgress.helpUsedCount

}
