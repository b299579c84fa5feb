/*
 * Loads quest games from the quest database through two relays. Each SqlBuilder pushed into a
 * relay is turned into SQL, run, and converted into QuestGame objects. The single-game relay then
 * runs a second query for that game's tasks, ordered by sequence, and attaches them before
 * emitting. The list relay and findQuestGameById do not query tasks here.
 */
package pl.norririo.framework.treespot_quest_framework.repository

import io.reactivex.Single
import io.reactivex.functions.BiFunction
import pl.norririo.framework.core.RxRelay.BiRxRelay
import pl.norririo.framework.core_treespot_framework.repository.Repository
import pl.norririo.framework.treespot_quest_database.QuestDatabaseManager
import pl.norririo.framework.treespot_quest_database.sqlBuilder.QuestGameSqlBuilder
import pl.norririo.framework.treespot_quest_framework.converter.QuestGameConverter
import pl.norririo.framework.treespot_quest_framework.entities.QuestGame
import pl.norririo.framework.treespot_quest_framework.questConnections.ConnectedQuest
import pl.norririo.library.sqlbuilder.filter.Options.FilterOption
import pl.norririo.library.sqlbuilder.sqlBuilder.SqlBuilder

class QuestGameRepository(val questTaskRepository: QuestTaskRepository) : Repository<QuestGame>(QuestGameConverter(), QuestDatabaseManager) {

    /**
     * flatMapSingle subscribes to each query as it arrives, so results of overlapping requests may
     * be emitted in any order.
     */
    val questGameCreator =
            BiRxRelay<SqlBuilder, QuestGame>(observableCreator = { subject ->
                return@BiRxRelay subject.map { it.buildSql() }
                        .doOnNext { System.out.println("Loading one quest by $it") }
                        .flatMapSingle { getAndConvertItem(it) }
                        // Loads the game's tasks and attaches them to it
                        .flatMapSingle { questGame ->
                            val sqlBuilder = ConnectedQuest.TasksInQuestGame().getSqlBuilder(questGame.id)
                            // zipWith pairs the task list with the same game and sets its tasks
                            // field, so the emitted object is that game, changed in place.
                            return@flatMapSingle questTaskRepository.getAndConvertItems(sqlBuilder.buildSql())
                                    .zipWith(Single.just(questGame), BiFunction { tasks, quest ->
                                        quest.apply { quest.tasks = tasks }
                                    })
                        }
            })

    val questGameListCreator =
            BiRxRelay<SqlBuilder, List<QuestGame>>(observableCreator = { subject ->
                return@BiRxRelay subject.map { it.buildSql() }
                        .doOnNext { System.out.println("Loading quest list by $it") }
                        .flatMapSingle { getAndConvertItems(it) }
            })

    /**
     * Returns the result directly rather than through a relay, and reads only the game row by id.
     */
    fun findQuestGameById(questGameId: Int): QuestGame? {
        val sqlBuilderString = QuestGameSqlBuilder()
                .withAll()
                .filterById { FilterOption.EQ(it, questGameId) }
                .buildSql()

        return simpleGetAndConvertItem(sqlBuilderString)
    }
}
