/*
 * Loads quest tasks from QuestDatabaseManager, either reactively through two relays that turn
 * incoming SqlBuilder values into SQL and converted results, or synchronously by quest game id.
 */
package pl.norririo.framework.treespot_quest_framework.repository

import pl.norririo.framework.core.RxRelay.BiRxRelay
import pl.norririo.framework.core_database.converterSystem.Converter
import pl.norririo.framework.core_treespot_framework.repository.Repository
import pl.norririo.framework.treespot_quest_database.QuestDatabaseManager
import pl.norririo.framework.treespot_quest_database.sqlBuilder.QuestTaskSqlBuilder
import pl.norririo.framework.treespot_quest_framework.entities.task.QuestTask
import pl.norririo.library.sqlbuilder.filter.Options.FilterOption
import pl.norririo.library.sqlbuilder.sqlBuilder.SqlBuilder

class QuestTaskRepository(converter: Converter<QuestTask>) : Repository<QuestTask>(converter, QuestDatabaseManager) {

    /**
     * Each emitted SqlBuilder is turned into its SQL string, logged, then run through
     * getAndConvertItems; because flatMapSingle merges results, overlapping queries may emit lists
     * out of request order.
     */
    val questTaskListCreator: BiRxRelay<SqlBuilder, List<QuestTask>> = BiRxRelay(
        observableCreator = {
            it.map { it.buildSql() }
                .doOnNext { println("Loading quest task list by $it") }
                .flatMapSingle { getAndConvertItems(it) }
        }
    )

    /**
     * Same pipeline as questTaskCreator's list counterpart, but getAndConvertItem yields one
     * converted task per query.
     */
    val questTaskCreator: BiRxRelay<SqlBuilder, QuestTask> = BiRxRelay(observableCreator = {
        it.map { it.buildSql() }
            .doOnNext { println("Loading one quest task by $it") }
            .flatMapSingle { getAndConvertItem(it)}
    })

    fun findTasksByGameId(questGameId: Int): List<QuestTask> {
        // Blocking call that bypasses the relays: selects all task columns filtered by questGameId
        // equality.
        val questTaskSqlBuilder = QuestTaskSqlBuilder()
            .withAll()
            .filterByQuestGameId { FilterOption.EQ(it, questGameId) }
        return simpleGetAndConvertItems(questTaskSqlBuilder.buildSql())
    }

}
