/*
 * Maps quest-game database rows and their play records into the common QuestGame model, and maps
 * game progress back into play records. On reads, each game row is joined in code with its play
 * record, looked up by game id, and with its tasks. toQuestGame then maps the area type and works
 * out the progress state from the stored start and end seconds. On writes, toQuestPlayGame
 * flattens a QuestGameProgress into a QuestPlayGame, filling in the quest id from the game row and
 * the quest play id from that quest's play row. Reset deletes the play record, and
 * observeQuestGameChanges lets callers know when play data changes.
 */
package pl.norririo.treespot.questRepository.questGame

import androidx.lifecycle.LiveData
import kotlin.time.Duration
import kotlin.time.Duration.Companion.seconds
import pl.norririo.framework.treespot_quest_database.QuestDatabaseManager
import pl.norririo.framework.treespot_quest_database.sqlBuilder.QuestGameSqlBuilder
import pl.norririo.framework.treespot_quest_database.sqlBuilder.QuestPlayGameSqlBuilder
import pl.norririo.framework.treespot_quest_database.sqlBuilder.QuestPlaySqlBuilder
import pl.norririo.framework.treespot_quest_framework.converter.QuestTaskConverter
import pl.norririo.framework.treespot_quest_framework.entities.AreaType
import pl.norririo.framework.treespot_quest_framework.entities.QuestGame as DbQuestGame
import pl.norririo.framework.treespot_quest_framework.entities.play.QuestPlayGame
import pl.norririo.framework.treespot_quest_framework.repository.QuestGameRepository as DbQuestGameRepository
import pl.norririo.framework.treespot_quest_framework.repository.QuestPlayGameRepository
import pl.norririo.framework.treespot_quest_framework.repository.QuestPlayRepository
import pl.norririo.framework.treespot_quest_framework.repository.QuestTaskRepository as DbQuestTaskRepository
import pl.norririo.library.latLngAlt.BaseLatLngAlt
import pl.norririo.treespot.questCommon.quest.QuestId
import pl.norririo.treespot.questCommon.questGame.GameAreaType
import pl.norririo.treespot.questCommon.questGame.HelpUsed
import pl.norririo.treespot.questCommon.questGame.QuestGame
import pl.norririo.treespot.questCommon.questGame.QuestGameId
import pl.norririo.treespot.questCommon.questGame.QuestGameProgress
import pl.norririo.treespot.questCommon.questGame.TaskCompletion
import pl.norririo.treespot.questCommon.questGame.repository.QuestGameRepository
import pl.norririo.treespot.questCommon.questGame.toJson
import pl.norririo.treespot.questCommon.questTask.QuestTask
import pl.norririo.treespot.questCommon.questTask.repository.QuestTaskRepository
import pl.norririo.treespot.treespotCommon.baseItem.HtmlDescription

/**
 * All collaborators except questTaskRepository have defaults built on QuestDatabaseManager, so the
 * task repository is the one argument every caller must supply.
 */
class QuestGameBridgeRepository(
    private val questGameRepository: DbQuestGameRepository = DbQuestGameRepository(
        DbQuestTaskRepository(QuestTaskConverter())
    ),
    private val questPlayGameRepository: QuestPlayGameRepository = QuestPlayGameRepository(QuestDatabaseManager),
    private val questTaskRepository: QuestTaskRepository,
    private val questPlayRepository: QuestPlayRepository = QuestPlayRepository(QuestDatabaseManager)
) : QuestGameRepository {

    /**
     * Loads every game with no sort or filter, then runs one play-record query and one task query
     * per game. If the play lookup finds nothing, the null is passed on and the game gets Unknown
     * progress.
     */
    override suspend fun getGames(): List<QuestGame> = questGameRepository.simpleGetAndConvertItems(
        QuestGameSqlBuilder().withAll().buildSql()
    ).map { dbData ->
        val questPlayGame = questPlayGameRepository.simpleGetAndConvertItem(
            QuestPlayGameSqlBuilder().withAll()
                .filterByQuestGameId(QuestGameBridgeRepositoryGetGamesGamePlaySqlClosure2x1(dbData)).buildSql()
        )
        // Tasks are fetched through the common task repository by wrapping the raw row id back
        // into a QuestGameId.
        val questTasks = questTaskRepository.getTasks(QuestGameId(dbData.id))
        toQuestGame(dbData, questPlayGame, questTasks)
    }

    /**
     * Returns only the games of one quest, ordered by their sequence column. Unlike the unfiltered
     * getGames, it gets play records through findQuestPlayGameByQuestGameId rather than a built
     * SQL filter.
     */
    override suspend fun getGames(questId: QuestId): List<QuestGame> = questGameRepository.simpleGetAndConvertItems(
        QuestGameSqlBuilder().withAll().sortBySequence(QuestGameBridgeRepositoryGetGamesSqlClosure)
            .filterByQuestId(QuestGameBridgeRepositoryGetGamesSqlClosure2(questId)).buildSql()
    ).map { dbData ->
        val questPlayGame = questPlayGameRepository.findQuestPlayGameByQuestGameId(dbData.id)
        val questTasks = questTaskRepository.getTasks(QuestGameId(dbData.id))
        toQuestGame(dbData, questPlayGame, questTasks)
    }

    /**
     * The !! throws a NullPointerException when no game row has this id, so callers must pass an
     * id that exists.
     */
    override suspend fun findGame(questGameId: QuestGameId): QuestGame {
        val dbData = questGameRepository.simpleGetAndConvertItem(
            QuestGameSqlBuilder().withAll().filterById(QuestGameBridgeRepositoryFindGameSqlClosure(questGameId)).buildSql()
        )!!
        val questPlayGame = questPlayGameRepository.findQuestPlayGameByQuestGameId(dbData.id)
        val questTasks = questTaskRepository.getTasks(QuestGameId(dbData.id))
        return toQuestGame(dbData, questPlayGame, questTasks)
    }

    /**
     * Inserts a new play record with id 0. The quest id comes from the game row, and the quest
     * play id comes from the quest's play row, with 0 used if no such row exists. blockingGet
     * waits for the save to finish before the method returns.
     */
    override suspend fun saveGameProgress(questGameId: QuestGameId, progress: QuestGameProgress) {
        val questId = loadQuestId(questGameId)
        questPlayGameRepository.saveQuestPlayGame(
            progress.toQuestPlayGame(
                questPlayGameId = 0,
                questId = questId,
                questPlayId = questPlayRepository.simpleGetAndConvertItem(
                    QuestPlaySqlBuilder().filterByQuestId(QuestGameBridgeRepositorySaveGameProgressQuestPlaySqlClosure(questId)).buildSql()
                )?.id ?: 0,
                questGameId = questGameId
            )
        ).blockingGet().id
    }

    /**
     * Reuses the id of the game's existing play record so the update replaces that row. It
     * therefore relies on a record that saveGameProgress created earlier.
     */
    override suspend fun updateGameProgress(questGameId: QuestGameId, progress: QuestGameProgress) {
        val questPlayGameId = questPlayGameRepository.findQuestPlayGameByQuestGameId(questGameId.rawValue).id
        val questId = loadQuestId(questGameId)
        questPlayGameRepository.updateQuestPlayGame(
            progress.toQuestPlayGame(
                questPlayGameId = questPlayGameId,
                questId = questId,
                questPlayId = questPlayRepository.simpleGetAndConvertItem(
                    QuestPlaySqlBuilder().filterByQuestId(QuestGameBridgeRepositoryUpdateGameProgressQuestPlaySqlClosure(questId)).buildSql()
                )?.id ?: 0,
                questGameId = questGameId
            )
        )
    }

    /**
     * The parameter holds a game id, not a quest id. Only the play record is removed; the game row
     * and its tasks stay.
     */
    override suspend fun resetQuestGame(questId: QuestGameId) {
        questPlayGameRepository.removeQuestPlayGameByQuestGameId(questId.rawValue)
    }

    /**
     * Emits Unit whenever play-game data changes, so observers re-run one of the read methods to
     * get fresh values.
     */
    override fun observeQuestGameChanges(): LiveData<Unit> = questPlayGameRepository.observeQuestGameChanges()

    /**
     * Selects only the quest id column of the matching game and yields 0 when no row matches.
     */
    private fun loadQuestId(questGameId: QuestGameId): Int = questGameRepository.simpleGetAndConvertItem(
        QuestGameSqlBuilder().withQuestId().filterById(QuestGameBridgeRepositoryLoadQuestIdQuestGameSqlClosure(questGameId)).buildSql()
    )?.questId ?: 0

    /**
     * Durations are stored as whole seconds, so sub-second parts are dropped. For example, a start
     * of 90.7s is stored as 90. Finished and Started fill the same fields and differ only in the
     * end time.
     */
    fun QuestGameProgress.toQuestPlayGame(
        questPlayGameId: Int,
        questId: Int,
        questPlayId: Int,
        questGameId: QuestGameId
    ): QuestPlayGame {

        val timeStart: Duration
        val timeEnd: Duration
        val helpUsed: QuestPlayGame.HelpUsed
        val taskCompletion: String
        val taskScore: Int
        val taskSkipped: Int
        val scoreBonus: Int
        val tasksSolved: Int
        val scoreGame: Int
        val gameDiscovered: Boolean

        when (this) {
            is QuestGameProgress.Finished -> {
                helpUsed = when (this.helpUsed) {
                    HelpUsed.MOVE_TO_GAME -> QuestPlayGame.HelpUsed.MOVE_TO_GAME
                    HelpUsed.NO_HELP -> QuestPlayGame.HelpUsed.NO_HELP
                    HelpUsed.SHOW_MARKER -> QuestPlayGame.HelpUsed.SHOW_MARKER
                }
                timeStart = this.timeStart
                timeEnd = this.timeEnd
                // Names change across models: gameScore becomes the task score, timeBonus becomes
                // scoreBonus, and findPlaceBonus becomes scoreGame. toQuestGame reverses the same
                // mapping.
                taskScore = this.gameScore
                taskSkipped = this.skippedTasks
                scoreBonus = this.timeBonus
                taskCompletion = this.taskCompletion.toJson()
                tasksSolved = this.solvedTasks
                scoreGame = this.findPlaceBonus
                gameDiscovered = this.gameDiscovered
            }
            is QuestGameProgress.Started -> {
                helpUsed = when (this.helpUsed) {
                    HelpUsed.MOVE_TO_GAME -> QuestPlayGame.HelpUsed.MOVE_TO_GAME
                    HelpUsed.NO_HELP -> QuestPlayGame.HelpUsed.NO_HELP
                    HelpUsed.SHOW_MARKER -> QuestPlayGame.HelpUsed.SHOW_MARKER
                }
                timeStart = this.timeStart
                // The zero end time is what marks the record as Started when toQuestGame reads it
                // back. For example, a start of 120s is stored as 120 with end 0 and reloads as
                // Started. A Started value with a start time of 0 would reload as NotStarted
                // instead.
                timeEnd = 0.seconds
                taskScore = this.gameScore
                taskSkipped = this.skippedTasks
                scoreBonus = this.timeBonus
                taskCompletion = this.taskCompletion.toJson()
                tasksSolved = this.solvedTasks
                scoreGame = this.findPlaceBonus
                gameDiscovered = this.gameDiscovered
            }
            else -> {
                // Unknown and not started progress is stored with empty values
                timeStart = 0.seconds
                timeEnd = 0.seconds
                helpUsed = QuestPlayGame.HelpUsed.NO_HELP
                taskCompletion = ""
                taskScore = 0
                taskSkipped = 0
                scoreBonus = 0
                tasksSolved = 0
                scoreGame = 0
                gameDiscovered = false
            }
        }

        // Arguments are positional, so their order must match the QuestPlayGame constructor.
        // Swapping two Int or Long arguments still compiles but stores values in the wrong
        // columns.
        return QuestPlayGame(
            questPlayGameId,
            questId,
            questPlayId,
            questGameId.rawValue,
            taskScore,
            taskSkipped,
            timeStart.inWholeSeconds,
            timeEnd.inWholeSeconds,
            scoreBonus,
            taskCompletion,
            helpUsed,
            tasksSolved,
            scoreGame,
            gameDiscovered
        )
    }

    private fun toQuestGame(
        dbGame: DbQuestGame,
        questPlayGame: QuestPlayGame?,
        tasks: List<QuestTask>
    ): QuestGame {
        val area = dbGame.area
        // Both shown AreaType variants keep their position and radius. DONT_SHOW and any other
        // area type become DontShow. The position is copied without an altitude.
        val gameAreaType = when (area) {
            is AreaType.DONT_SHOW -> GameAreaType.DontShow
            is AreaType.ALWAYS_SHOW -> GameAreaType.AlwaysShow(
                BaseLatLngAlt(area.position.latitude, area.position.longitude), area.radius
            )
            is AreaType.SHOW_IN_RANGE -> GameAreaType.ShowInRange(
                BaseLatLngAlt(area.position.latitude, area.position.longitude), area.radius
            )
            else -> GameAreaType.DontShow
        }

        // The branch order matters. A missing record means Unknown. A start of 0 means NotStarted,
        // even if an end time is set. Otherwise an end of 0 means Started and anything else means
        // Finished. For example, start 300 with end 0 gives Started, while start 300 with end 900
        // gives Finished.
        val questGameProgress = when {
            questPlayGame == null -> QuestGameProgress.Unknown
            questPlayGame.timeStartSec == 0L -> QuestGameProgress.NotStarted
            questPlayGame.timeEndSec == 0L -> {
                val helpUsed = when (questPlayGame.helpUsed) {
                    QuestPlayGame.HelpUsed.SHOW_MARKER -> HelpUsed.SHOW_MARKER
                    QuestPlayGame.HelpUsed.NO_HELP -> HelpUsed.NO_HELP
                    QuestPlayGame.HelpUsed.MOVE_TO_GAME -> HelpUsed.MOVE_TO_GAME
                }
                QuestGameProgress.Started(
                    timeStart = questPlayGame.timeStartSec.seconds,
                    gameScore = questPlayGame.scoreTasks,
                    skippedTasks = questPlayGame.taskSkipped,
                    timeBonus = questPlayGame.scoreBonus,
                    taskCompletion = TaskCompletion.parseJson(questPlayGame.taskCompletion),
                    helpUsed = helpUsed,
                    solvedTasks = questPlayGame.tasksSolved,
                    findPlaceBonus = questPlayGame.scoreGame,
                    gameDiscovered = questPlayGame.gameDiscovered
                )
            }
            else -> {
                val helpUsed = when (questPlayGame.helpUsed) {
                    QuestPlayGame.HelpUsed.SHOW_MARKER -> HelpUsed.SHOW_MARKER
                    QuestPlayGame.HelpUsed.NO_HELP -> HelpUsed.NO_HELP
                    QuestPlayGame.HelpUsed.MOVE_TO_GAME -> HelpUsed.MOVE_TO_GAME
                }
                QuestGameProgress.Finished(
                    timeStart = questPlayGame.timeStartSec.seconds,
                    timeEnd = questPlayGame.timeEndSec.seconds,
                    gameScore = questPlayGame.scoreTasks,
                    skippedTasks = questPlayGame.taskSkipped,
                    timeBonus = questPlayGame.scoreBonus,
                    taskCompletion = TaskCompletion.parseJson(questPlayGame.taskCompletion),
                    helpUsed = helpUsed,
                    solvedTasks = questPlayGame.tasksSolved,
                    findPlaceBonus = questPlayGame.scoreGame,
                    gameDiscovered = questPlayGame.gameDiscovered
                )
            }
        }

        // dbGame.id is passed twice, once wrapped as QuestGameId and once raw. The photo flag is
        // true only for a non-empty photo string, and timeLimit is read as a number of seconds.
        return QuestGame(
            QuestGameId(dbGame.id),
            BaseLatLngAlt(dbGame.latitude, dbGame.longitude),
            dbGame.name,
            dbGame.id,
            QuestId(dbGame.questId),
            dbGame.photo.isNotEmpty(),
            HtmlDescription(dbGame.description),
            dbGame.sequence,
            dbGame.bonus,
            dbGame.timeLimit.toLong().seconds,
            gameAreaType,
            dbGame.score,
            questGameProgress,
            tasks
        )
    }
}
