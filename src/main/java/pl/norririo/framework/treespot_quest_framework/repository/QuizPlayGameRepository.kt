/*
 * Stores quest play games in the QuestPlayGameTable through the shared database manager, plus a
 * small per-game name memory in shared preferences. Each write opens the current database with
 * useDatabase, runs one insert, update or delete, and then posts Unit to QuestPlayGameRepository's
 * changes LiveData, which observeQuestGameChanges hands out. Reads go through Repository's
 * getAndConvertItem and the converter.
 */
package pl.norririo.framework.treespot_quest_framework.repository

import android.content.Context
import androidx.lifecycle.LiveData
import io.reactivex.Single
import pl.norririo.framework.core_database.converterSystem.Converter
import pl.norririo.framework.core_database.databaseManager.AbstractDatabaseManager
import pl.norririo.framework.core_database.databaseUtils.delete
import pl.norririo.framework.core_database.databaseUtils.insert
import pl.norririo.framework.core_database.databaseUtils.update
import pl.norririo.framework.core_database.extensions.removeTableName
import pl.norririo.framework.core_database.main.TreespotDatabaseHelper
import pl.norririo.framework.core_treespot_framework.configuration.TreespotApplication
import pl.norririo.framework.core_treespot_framework.repository.Repository
import pl.norririo.framework.treespot_quest_database.tables.QuestPlayGameTable
import pl.norririo.framework.treespot_quest_framework.converter.QuestPlayGameConverter
import pl.norririo.framework.treespot_quest_framework.entities.play.QuestPlayGame
import pl.norririo.library.sqlbuilder.sqlBuilder.RawSql

class QuizPlayGameRepository(
    private val databaseManager: AbstractDatabaseManager,
    converter: Converter<QuestPlayGame> = QuestPlayGameConverter()
) : Repository<QuestPlayGame>(converter, databaseManager), PlayGameRepository {

    /**
     * Keys have the form KEY_PREFIX + "_" + id, so game 7 is stored under "NAME__7".
     */
    companion object Memory {
        
        private const val MEMORY_NAME = "quiz_play_game_memory"

        /**
         * This is built when the companion is initialized, so TreespotApplication.application must
         * already be set.
         */
        private val preferences =
            TreespotApplication.application.getSharedPreferences(MEMORY_NAME, Context.MODE_PRIVATE)
        private val KEY_PREFIX = "NAME_"

        fun saveName(name: String, questGameId: Int) {
            preferences.edit().putString(KEY_PREFIX + "_" + questGameId, name).apply()
        }

        fun getName(questGameId: Int): String? {
            // Both a missing key and a cleared name come back as "", so callers cannot tell them
            // apart.
            return preferences.getString(KEY_PREFIX + "_" + questGameId, "")
        }

        fun clearName(questGameId: Int) {
            // This writes "" instead of removing the key, which matches what getName returns for
            // an unknown game.
            preferences.edit().putString(KEY_PREFIX + "_" + questGameId, "").apply()
        }
    }
    
    /**
     * The insert runs when the Single is subscribed. It emits a copy of the argument carrying the
     * new row id and only then posts the change notification.
     */
    override fun saveQuestPlayGame(questPlayGame: QuestPlayGame): Single<QuestPlayGame> {
        return Single.create<QuestPlayGame> { emiter ->
            databaseManager.currentDatabase.useDatabase { val database = this
                emiter.onSuccess(
                    questPlayGame.copy(
                        id = addQuestPlay(questPlayGame, database).toInt(),
                    )
                )

            }
            QuestPlayGameRepository.mutableChangesLiveData.postValue(Unit)
        }
    }

    override fun removeQuestPlayGame(game: QuestPlayGame) {
        // This runs the default body of PlayGameRepository rather than any Repository member of
        // the same name.
        super<PlayGameRepository>.removeQuestPlayGame(game)
    }

    /**
     * Returns the id of the inserted row. QUEST_ID, PLAY_ID, SCORE_BONUS and MARKER_SHOWN are
     * always written as 0, whatever the game holds.
     */
    private fun addQuestPlay(questPlayGame: QuestPlayGame, database: TreespotDatabaseHelper): Long {
        with(QuestPlayGameTable.Columns) {
            return database.writableDatabase.insert(
                QuestPlayGameTable.tableName,
                QUEST_GAME_ID.removeTableName() to questPlayGame.questGameId,
                QUEST_ID.removeTableName() to 0,
                PLAY_ID.removeTableName() to 0,
                SCORE_BONUS.removeTableName() to 0,
                SCORE_TASKS.removeTableName() to questPlayGame.scoreTasks,
                TASKS_SKIPPED.removeTableName() to questPlayGame.taskSkipped,
                TIME_START_SEC.removeTableName() to questPlayGame.timeStartSec,
                MARKER_SHOWN.removeTableName() to 0,
                TIME_END_SEC.removeTableName() to questPlayGame.timeEndSec,
                TASKS_SOLVED.removeTableName() to questPlayGame.tasksSolved,
                SCORE_GAME.removeTableName() to questPlayGame.scoreGame,
                TASK_COMPLETION.removeTableName() to questPlayGame.taskCompletion
            )
        }
    }

    /**
     * Deletes by primary key. The {id} placeholder is bound from the "id" pair, and observers are
     * notified even when no row matched.
     */
    override fun removeQuestPlayGame(id: Int) {
        databaseManager.currentDatabase.useDatabase { val database = this
            database.writableDatabase.delete(
                QuestPlayGameTable.tableName,
                "${QuestPlayGameTable.Columns.ID} = {id}",
                "id" to id
            )
        }
        QuestPlayGameRepository.mutableChangesLiveData.postValue(Unit)
    }

    /**
     * Removes every row for the given quest game id, so duplicate rows are all deleted.
     */
    override fun removeQuestPlayGameByQuestGameId(id: Int) {
        databaseManager.currentDatabase.useDatabase { val database = this
            database.writableDatabase.delete(
                QuestPlayGameTable.tableName,
                "${QuestPlayGameTable.Columns.QUEST_GAME_ID} = {id}",
                "id" to id
            )
        }
        QuestPlayGameRepository.mutableChangesLiveData.postValue(Unit)
    }

    /**
     * The update finishes inside useDatabase before the notification is posted, so observers see
     * the new values.
     */
    override fun updateQuestPlayGame(questPlayGame: QuestPlayGame) {
        databaseManager.currentDatabase.useDatabase { val database = this
            updateQuestPlay(database, questPlayGame)
        }
        QuestPlayGameRepository.mutableChangesLiveData.postValue(Unit)
    }

    /**
     * Only the score, time and task fields are rewritten. The quest game id and the columns that
     * were set to 0 on insert stay as they are.
     */
    private fun updateQuestPlay(database: TreespotDatabaseHelper, questPlayGame: QuestPlayGame) {
        with(QuestPlayGameTable.Columns) {
            database.writableDatabase
                .update(
                    QuestPlayGameTable.tableName,
                    SCORE_TASKS.removeTableName() to questPlayGame.scoreTasks,
                    TASKS_SKIPPED.removeTableName() to questPlayGame.taskSkipped,
                    TIME_START_SEC.removeTableName() to questPlayGame.timeStartSec,
                    TIME_END_SEC.removeTableName() to questPlayGame.timeEndSec,
                    TASKS_SOLVED.removeTableName() to questPlayGame.tasksSolved,
                    SCORE_GAME.removeTableName() to questPlayGame.scoreGame,
                    TASK_COMPLETION.removeTableName() to questPlayGame.taskCompletion
                )
                .whereArgs("(${ID.removeTableName()} = {id})", "id" to questPlayGame.id)
                .exec()
        }
    }

    /**
     * Blocks the calling thread until the converted row is ready. The id is bound as a string
     * through the positional "?".
     */
    override fun findQuestPlayGameByQuestGameId(id: Int): QuestPlayGame {
        return getAndConvertItem(
            RawSql(
                "SELECT * FROM ${QuestPlayGameTable.tableName} WHERE ${QuestPlayGameTable.Columns.QUEST_GAME_ID} = ?"
                , listOf(id.toString())
            )
        ).blockingGet()
    }

    /**
     * Because every write above posts here, a single observer sees changes from all of this
     * repository's insert, update and delete methods.
     */
    override fun observeQuestGameChanges(): LiveData<Unit> {
        return QuestPlayGameRepository.mutableChangesLiveData
    }

}
