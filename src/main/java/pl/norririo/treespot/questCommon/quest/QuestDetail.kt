/*
 * Wraps a Quest together with its detail data (HTML description, password, bonus, games, creator
 * and a score flag) and forwards the Photographed, Named, Distancable, Durationable and
 * Positionable members to that quest. Validity and multimedia download are judged across the
 * games, and each succeeds only if every game reports success.
 */
package pl.norririo.treespot.questCommon.quest

import kotlin.time.Duration
import pl.norririo.library.file_manager_library.FileLoader
import pl.norririo.library.file_manager_library.FileProvider
import pl.norririo.library.latLngAlt.LatLngAlt
import pl.norririo.library.photo_utils_library.Photo
import pl.norririo.library.units.distance.Distance
import pl.norririo.treespot.coretreespotbridge.multimedia.ImageSize
import pl.norririo.treespot.questCommon.questGame.QuestGame
import pl.norririo.treespot.treespotCommon.baseItem.Distancable
import pl.norririo.treespot.treespotCommon.baseItem.Durationable
import pl.norririo.treespot.treespotCommon.baseItem.HtmlDescription
import pl.norririo.treespot.treespotCommon.baseItem.Named
import pl.norririo.treespot.treespotCommon.baseItem.Photographed
import pl.norririo.treespot.treespotCommon.baseItem.Positionable

data class QuestDetail(
    private val quest: Quest,
    val description: HtmlDescription,
    val password: String,
    val bonus: String,
    val games: List<QuestGame>,
    val createdByUserId: Int = 0,
    val ignoreScore: Boolean = false

): Photographed, Named, Distancable, Durationable, Positionable {
    /**
     * id and progress are read from the quest once, at construction, while the overridden members
     * below read the quest on each access.
     */
    val id: QuestId = quest.id
    val progress: QuestProgress = quest.progress
    /**
     * all returns true for an empty games list and stops at the first game that is not valid.
     */
    fun isValid(fileProvider: FileProvider): Boolean = games.all { game -> game.isValid(fileProvider) }
    /**
     * Games are downloaded one after another, and because all stops at the first false, no game
     * after a failed download is attempted.
     */
    suspend fun downloadMultimedia(fileProvider: FileProvider, fileLoader: FileLoader.OnlineLoader): Boolean =
        games.all { game ->
            game.downloadMultimedia(fileProvider = fileProvider, fileLoader = fileLoader)
        }

    override val distance: Distance
        get() = quest.distance
    override val duration: Duration
        get() = quest.duration
    override val hasPosition: Boolean
        get() = quest.hasPosition
    override val name: String
        get() = quest.name

    override fun getPhoto(size: ImageSize, noPhoto: Photo): Photo = quest.getPhoto(size = size, noPhoto = noPhoto)

    override val position: LatLngAlt
        get() = quest.position
    override val wordsTable: List<String>
        get() = quest.wordsTable

    override fun hasPhoto(): Boolean = quest.hasPhoto()
}
