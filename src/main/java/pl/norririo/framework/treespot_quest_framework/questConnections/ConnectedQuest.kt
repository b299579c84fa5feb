/*
 * Builds the query for the records linked to a parent id. Each subclass of the sealed
 * ConnectedQuest returns a builder that selects all columns, keeps only rows whose parent id
 * equals the given id, and sorts them by sequence in ascending order.
 */
package pl.norririo.framework.treespot_quest_framework.questConnections

import pl.norririo.framework.core_database.sqlBuilderSystem.BaseSqlBuilder
import pl.norririo.framework.treespot_quest_database.sqlBuilder.QuestGameSqlBuilder
import pl.norririo.framework.treespot_quest_database.sqlBuilder.QuestTaskSqlBuilder
import pl.norririo.library.sqlbuilder.filter.Options.FilterOption
import pl.norririo.library.sqlbuilder.sorter.SortOption

sealed class ConnectedQuest {
    abstract fun getSqlBuilder(id: Int): BaseSqlBuilder

    internal class GamesInQuest : ConnectedQuest() {
        /**
         * The return type narrows BaseSqlBuilder to QuestGameSqlBuilder, so callers holding this
         * subclass get the specific builder without a cast.
         */
        override fun getSqlBuilder(questId: Int): QuestGameSqlBuilder {
            return QuestGameSqlBuilder()
                    .withAll()
                    .filterByQuestId { FilterOption.EQ(it, questId) }
                    .sortBySequence { SortOption.ASC(it) }
        }
    }

    internal class TasksInQuestGame : ConnectedQuest() {
        override fun getSqlBuilder(questGameId: Int): QuestTaskSqlBuilder {
            return QuestTaskSqlBuilder()
                    .withAll()
                    .filterByQuestGameId { FilterOption.EQ(it, questGameId) }
                    .sortBySequence { SortOption.ASC(it) }
        }
    }
}
