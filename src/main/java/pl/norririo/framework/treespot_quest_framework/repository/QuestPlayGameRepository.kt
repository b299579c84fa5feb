/*
 * Stores QuestPlayGame records in the quest_play_game table and announces every write through one
 * shared change signal. Each write runs inside databaseManager.currentDatabase.useDatabase. Saving
 * is wrapped in an RxJava Single that emits the game copied with its new row id, while removal and
 * update run on the caller's thread. After each write the companion's MutableLiveData is posted,
 * and observeQuestGameChanges returns that same object, so observers hear writes made through any
 * instance. Lookup by quest game id uses the inherited getAndConvertItem and blocks until it has a
 * result.
 */
package pl.norririo.framework.treespot_quest_framework.repository

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData

import io.reactivex.Single

import pl.norririo.framework.core_database.converterSystem.Converter
import pl.norririo.framework.core_database.databaseManager.AbstractDatabaseManager
import pl.norririo.framework.core_database.databaseUtils.delete
import pl.norririo.framework.core_database.databaseUtils.insert
import pl.norririo.framework.core_database.databaseUtils.update
import pl.norririo.framework.core_database.extensions.removeTableName
import pl.norririo.framework.core_database.main.TreespotDatabaseHelper
import pl.norririo.framework.core_treespot_framework.repository.Repository
import pl.norririo.framework.treespot_quest_framework.converter.QuestPlayGameConverter
import pl.norririo.framework.treespot_quest_framework.entities.play.QuestPlayGame
import pl.norririo.library.sqlbuilder.sqlBuilder.RawSql

/**
 * The converter defaults to QuestPlayGameConverter and is handed to the Repository base class,
 * which reads rows back through it in findQuestPlayGameByQuestGameId.
 */
class QuestPlayGameRepository(
        private val databaseManager: AbstractDatabaseManager,
        converter: Converter<QuestPlayGame> = QuestPlayGameConverter(),
) : Repository<QuestPlayGame>(converter, databaseManager), PlayGameRepository {

    companion object {
        /**
         * Kept in the companion so every repository instance shares it. It carries only Unit, so
         * observers learn that something changed but not which row. LiveData.postValue may be
         * called from background threads, and posts made close together can reach observers as a
         * single update.
         */
        internal val mutableChangesLiveData = MutableLiveData<Unit>()
    }

    override fun saveQuestPlayGame(questPlayGame: QuestPlayGame): Single<QuestPlayGame> {
        // Single.create is cold: nothing is written until subscription, and each new subscription
        // inserts another row.
        return Single.create { callback ->
            databaseManager.currentDatabase.useDatabase { val database = this
                // Emits the saved game carrying the row id assigned by the insert
                callback.onSuccess(
                        questPlayGame.copy(
                                id = addQuestPlay(questPlayGame, database).toInt()
                        )
                )
            }
            // Posted after onSuccess, so subscribers get the saved game before LiveData observers
            // are told of the change.
            mutableChangesLiveData.postValue(Unit)
        }
    }

    /**
     * Returns the row id produced by the insert. No id column is written, so the database assigns
     * the id that saveQuestPlayGame copies into the emitted game as an Int.
     */
    private fun addQuestPlay(questPlayGame: QuestPlayGame, database: TreespotDatabaseHelper): Long {
        return database.writableDatabase.insert(
                "quest_play_game",
                "quest_play_game.quest_game_id".removeTableName() to questPlayGame.questGameId,
                "quest_play_game.quest_id".removeTableName() to questPlayGame.questId,
                "quest_play_game.quest_play_id".removeTableName() to questPlayGame.questPlayId,
                "quest_play_game.score_bonus".removeTableName() to questPlayGame.scoreBonus,
                "quest_play_game.score_tasks".removeTableName() to questPlayGame.scoreTasks,
                "quest_play_game.tasks_skipped".removeTableName() to questPlayGame.taskSkipped,
                "quest_play_game.time_start".removeTableName() to questPlayGame.timeStartSec,
                "quest_play_game.marker_shown".removeTableName() to questPlayGame.helpUsedToInt(),
                "quest_play_game.game_discovered".removeTableName() to questPlayGame.gameDiscovered,
                "quest_play_game.time_end".removeTableName() to questPlayGame.timeEndSec,
                "quest_play_game.task_completion".removeTableName() to questPlayGame.taskCompletion,
                "quest_play_game.tasks_solved".removeTableName() to questPlayGame.tasksSolved,
                "quest_play_game.score_game".removeTableName() to questPlayGame.scoreGame
        )
    }

    /**
     * Deletes the single row whose primary key matches; the {id} placeholder is bound from the
     * "id" pair. The change signal is posted even when no row matched.
     */
    override fun removeQuestPlayGame(id: Int) {
        databaseManager.currentDatabase.useDatabase { val database = this
            database.writableDatabase.delete("quest_play_game", "quest_play_game.id = {id}", "id" to id)
        }
        mutableChangesLiveData.postValue(Unit)
    }

    /**
     * Matches on quest_game_id rather than the primary key, so every row for that quest game is
     * removed.
     */
    override fun removeQuestPlayGameByQuestGameId(id: Int) {
        databaseManager.currentDatabase.useDatabase { val database = this
            database.writableDatabase.delete("quest_play_game", "quest_play_game.quest_game_id = {id}", "id" to id)
        }
        mutableChangesLiveData.postValue(Unit)
    }

    override fun updateQuestPlayGame(questPlayGame: QuestPlayGame) {
        databaseManager.currentDatabase.useDatabase { val database = this
            updateQuestPlay(database, questPlayGame)
        }
        mutableChangesLiveData.postValue(Unit)
    }

    /**
     * Rewrites the score, time, task and marker columns, but not quest_game_id, quest_id or
     * quest_play_id, which keep their inserted values. The row is found by questPlayGame.id, so
     * the game must carry the id that saveQuestPlayGame emitted.
     */
    private fun updateQuestPlay(database: TreespotDatabaseHelper, questPlayGame: QuestPlayGame) {
        database.writableDatabase.update(
                "quest_play_game",
                "quest_play_game.score_bonus".removeTableName() to questPlayGame.scoreBonus,
                "quest_play_game.score_tasks".removeTableName() to questPlayGame.scoreTasks,
                "quest_play_game.time_start".removeTableName() to questPlayGame.timeStartSec,
                "quest_play_game.tasks_skipped".removeTableName() to questPlayGame.taskSkipped,
                "quest_play_game.marker_shown".removeTableName() to questPlayGame.helpUsedToInt(),
                "quest_play_game.time_end".removeTableName() to questPlayGame.timeEndSec,
                "quest_play_game.tasks_solved".removeTableName() to questPlayGame.tasksSolved,
                "quest_play_game.score_game".removeTableName() to questPlayGame.scoreGame,
                "quest_play_game.game_discovered".removeTableName() to questPlayGame.gameDiscovered,
                "quest_play_game.task_completion".removeTableName() to questPlayGame.taskCompletion
        ).whereArgs("(${"quest_play_game.id".removeTableName()} = {id})", "id" to questPlayGame.id).exec()
    }

    override fun observeQuestGameChanges(): LiveData<Unit> {
        return mutableChangesLiveData
    }

    /**
     * The id is bound to the ? placeholder as a string. blockingGet waits on the calling thread
     * until the Single finishes.
     */
    override fun findQuestPlayGameByQuestGameId(id: Int): QuestPlayGame {
        return getAndConvertItem(
                RawSql("SELECT * FROM quest_play_game WHERE quest_play_game.quest_game_id = ?", listOf(id.toString()))
        ).blockingGet()
    }
}
