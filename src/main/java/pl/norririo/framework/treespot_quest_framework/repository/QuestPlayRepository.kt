/*
 * Stores quest play records in the quest_play table and reads them back through the inherited
 * Repository helpers and QuestPlayConverter. Every write runs inside
 * databaseManager.currentDatabase.useDatabase and stores the start and end durations as seconds in
 * a Double. Each write method also posts to a LiveData kept in the companion object, so anyone
 * watching observeQuestChanges sees writes made through any instance. Each find method sets the
 * converter's quest field before querying, and that value stays on the converter until the next
 * find call. questPlayListCreator turns a stream of SqlBuilder values into lists of plays.
 */
package pl.norririo.framework.treespot_quest_framework.repository

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import io.reactivex.Single
import kotlin.time.DurationUnit
import pl.norririo.framework.core.RxRelay.BiRxRelay
import pl.norririo.framework.core_database.databaseManager.AbstractDatabaseManager
import pl.norririo.framework.core_database.databaseUtils.delete
import pl.norririo.framework.core_database.databaseUtils.insert
import pl.norririo.framework.core_database.databaseUtils.replaceOrThrow
import pl.norririo.framework.core_database.databaseUtils.update
import pl.norririo.framework.core_database.extensions.removeTableName
import pl.norririo.framework.core_database.main.TreespotDatabaseHelper
import pl.norririo.framework.core_treespot_framework.repository.Repository
import pl.norririo.framework.treespot_quest_framework.converter.QuestPlayConverter
import pl.norririo.framework.treespot_quest_framework.entities.Quest
import pl.norririo.framework.treespot_quest_framework.entities.play.QuestPlay
import pl.norririo.library.sqlbuilder.sqlBuilder.RawSql
import pl.norririo.library.sqlbuilder.sqlBuilder.SqlBuilder

class QuestPlayRepository(
    private val databaseManager: AbstractDatabaseManager,
    private val questPlayConverter: QuestPlayConverter = QuestPlayConverter()
) : Repository<QuestPlay>(questPlayConverter, databaseManager),
    PlayRepository {
    /**
     * Each SqlBuilder pushed in is built to SQL, printed to stdout and run through flatMapSingle,
     * so several queries can be in flight at once and their lists may arrive in any order.
     */
    val questPlayListCreator: BiRxRelay<SqlBuilder, List<QuestPlay>> =
        BiRxRelay { inputStream ->
            inputStream.map { builder -> builder.buildSql() }
                .doOnNext { println("Loading quest list by $it") }
                .flatMapSingle { getAndConvertItems(it) }
        }

    override fun saveQuestPlay(questPlay: QuestPlay): Single<QuestPlay> {
        // Nothing is written until the Single is subscribed. It emits a copy whose id is the row
        // id returned by the insert, narrowed with toInt; for example, an insert returning 42
        // gives copy(id = 42). The change signal is posted after the database block.
        return Single.create<QuestPlay> { emitter ->
            databaseManager.currentDatabase.useDatabase {
                emitter.onSuccess(questPlay.copy(id = addQuestPlay(questPlay, this).toInt()))
            }
            mutableChangesLiveData.postValue(Unit)
        }
    }

    /**
     * Unlike saveQuestPlay, this posts the change signal before the write and discards the new row
     * id.
     */
    fun save(questPlay: QuestPlay) {
        mutableChangesLiveData.postValue(Unit)
        databaseManager.currentDatabase.useDatabase {
            addQuestPlay(questPlay, this)
        }
    }

    fun saveOrUpdate(questPlay: QuestPlay) {
        mutableChangesLiveData.postValue(Unit)
        databaseManager.currentDatabase.useDatabase {
            addOrUpdateQuestPlay(questPlay, this)
        }
    }

    /**
     * This write passes the id column too, unlike addQuestPlay, so the row key comes from
     * questPlay.id. A duration of 90 seconds is stored as 90.0.
     */
    private fun addOrUpdateQuestPlay(questPlay: QuestPlay, helper: TreespotDatabaseHelper): Long {
        return helper.writableDatabase.replaceOrThrow(
            "quest_play",
            removeTableName("quest_play.id") to questPlay.id,
            removeTableName("quest_play.quest_id") to questPlay.questId,
            removeTableName("quest_play.time_start") to questPlay.timeStart.toDouble(DurationUnit.SECONDS),
            removeTableName("quest_play.time_end") to questPlay.timeEnd.toDouble(
                DurationUnit.SECONDS
            ),
            removeTableName("quest_play.password") to questPlay.password,
            removeTableName("quest_play.diplom") to questPlay.diploma,
            removeTableName("quest_play.synchronized") to questPlay.synchronized,
            removeTableName("quest_play.score") to questPlay.score
        )
    }

    /**
     * The id column is left out so the database assigns it. The returned row id is what
     * saveQuestPlay copies into its result.
     */
    internal fun addQuestPlay(questPlay: QuestPlay, helper: TreespotDatabaseHelper): Long {
        return helper.writableDatabase.insert(
            "quest_play",
            removeTableName("quest_play.quest_id") to questPlay.questId,
            removeTableName("quest_play.time_start") to questPlay.timeStart.toDouble(
                DurationUnit.SECONDS
            ),
            removeTableName("quest_play.time_end") to questPlay.timeEnd.toDouble(
                DurationUnit.SECONDS
            ),
            removeTableName("quest_play.password") to questPlay.password,
            removeTableName("quest_play.diplom") to questPlay.diploma,
            removeTableName("quest_play.synchronized") to questPlay.synchronized,
            removeTableName("quest_play.score") to questPlay.score
        )
    }

    companion object {
        /**
         * Being in the companion, this is shared by all repository instances. postValue may be
         * called from background threads, and several posts made before the main thread dispatches
         * collapse into one delivery.
         */
        private val mutableChangesLiveData = MutableLiveData<Unit>()
    }

    override fun removeQuestPlay(id: Int) {
        databaseManager.currentDatabase.useDatabase {
            // The {id} placeholder is filled from the "id" pair that follows.
            writableDatabase.delete("quest_play", "quest_play.id = {id}", "id" to id)
        }
        mutableChangesLiveData.postValue(Unit)
    }

    override fun removeQuestPlayByQuestId(id: Int) {
        databaseManager.currentDatabase.useDatabase {
            // Here the argument is a quest id, so this deletes every play row of that quest.
            writableDatabase.delete(
                "quest_play",
                "quest_play.quest_id = {id}",
                "id" to id
            )
        }
        mutableChangesLiveData.postValue(Unit)
    }

    override fun updateQuestPlay(questPlay: QuestPlay) {
        databaseManager.currentDatabase.useDatabase {
            updateQuest(this, questPlay)
        }
        mutableChangesLiveData.postValue(Unit)
    }

    private fun updateQuest(helper: TreespotDatabaseHelper, questPlay: QuestPlay) {
        // Updates every column except id and matches the row by questPlay.id. If no row has that
        // id, zero rows are changed.
        helper.writableDatabase.update(
            "quest_play",
            removeTableName("quest_play.quest_id") to questPlay.questId,
            removeTableName("quest_play.time_start") to questPlay.timeStart.toDouble(DurationUnit.SECONDS),
            removeTableName("quest_play.time_end") to questPlay.timeEnd.toDouble(DurationUnit.SECONDS),
            removeTableName("quest_play.password") to questPlay.password,
            removeTableName("quest_play.diplom") to questPlay.diploma,
            removeTableName("quest_play.synchronized") to questPlay.synchronized,
            removeTableName("quest_play.score") to questPlay.score
        ).whereArgs("""(${removeTableName("quest_play.id")} = {id})""", "id" to questPlay.id).exec()
    }

    override fun findOrCreateQuestPlay(quest: Quest): QuestPlay {
        // The converter keeps this quest for the conversion that follows. The !! turns a null
        // result into a NullPointerException.
        questPlayConverter.quest = quest
        return simpleGetAndConvertItem(
            RawSql(
                "SELECT * FROM quest_play WHERE quest_play.quest_id = ?",
                listOf(quest.id.toString())
            )
        )!!
    }

    override fun findQuestPlayByQuestId(id: Int): QuestPlay? {
        // Clearing the quest keeps one left over from an earlier findOrCreateQuestPlay out of this
        // conversion.
        questPlayConverter.quest = null
        return simpleGetAndConvertItem(
            RawSql(
                "SELECT * FROM quest_play WHERE quest_play.quest_id = ?",
                listOf(id.toString())
            )
        )
    }

    /**
     * The Unit value carries no data and only signals that quest_play changed.
     */
    override fun observeQuestChanges(): LiveData<Unit> = mutableChangesLiveData
}
