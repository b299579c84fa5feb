/*
 * Loads quests from the database by turning incoming SqlBuilder queries into SQL and converting
 * the rows through the inherited Repository helpers. Each of the three relays follows the same
 * order: build SQL, log it, run the query, then post-process. questListCreator passes its results
 * through a shared collection filterer. fullQuestListCreator attaches each quest's games.
 * questCreator loads one quest with its games and each game's tasks.
 */
package pl.norririo.framework.treespot_quest_framework.repository

import pl.norririo.framework.core.RxRelay.BiRxRelay
import pl.norririo.framework.core_database.filterer.Filterer
import pl.norririo.framework.core_treespot_framework.collectionSort.EntitySorter
import pl.norririo.framework.core_treespot_framework.repository.Repository
import pl.norririo.framework.treespot_quest_database.QuestDatabaseManager
import pl.norririo.framework.treespot_quest_framework.converter.QuestConverter
import pl.norririo.framework.treespot_quest_framework.entities.Quest
import pl.norririo.framework.treespot_quest_framework.questConnections.ConnectedQuest
import pl.norririo.library.sqlbuilder.sqlBuilder.SqlBuilder

class QuestRepository(
    val questGameRepository: QuestGameRepository
) : Repository<Quest>(QuestConverter(), QuestDatabaseManager) {

    /**
     * Starts with an empty collection; every emission of questListCreator replaces that
     * collection, so the filterer always holds the most recent list loaded.
     */
    val collectionFilterer: Filterer.OnCollection<Quest> by lazy {
        Filterer.OnCollection<Quest>(emptyList())
    }
    val entitySorter: EntitySorter<Quest> by lazy {
        EntitySorter<Quest>()
    }

    /**
     * Emits the filtered result of setCollectionAndFilter, not the raw query result.
     */
    val questListCreator = BiRxRelay<SqlBuilder, List<Quest>> {
        it.map(SqlBuilder::buildSql)
            .doOnNext { println("Loading quest list by $it") }
            .flatMapSingle { sqlWithArguments ->
                getAndConvertItems(sqlWithArguments)
            }
            .map { questList ->
                collectionFilterer.setCollectionAndFilter(questList)
            }
    }

    /**
     * Each quest triggers one extra games query, and blockingGet waits for it inside map, so a
     * list of 10 quests runs 11 queries in sequence.
     */
    val fullQuestListCreator = BiRxRelay<SqlBuilder, List<Quest>> {
        it
            .map(SqlBuilder::buildSql)
            .doOnNext { println("Loading quest list by $it") }
            .flatMapSingle { sqlWithArguments ->
                getAndConvertItems(sqlWithArguments)
            }
            .map { questList ->
                // Attach the games of each quest, loaded synchronously
                questList.forEach { quest ->
                    quest.games = questGameRepository.getAndConvertItems(
                        ConnectedQuest.GamesInQuest().getSqlBuilder(quest.id).buildSql()
                    ).blockingGet()
                }
                return@map questList
            }
    }
    /**
     * Two nesting levels are filled: the games of the quest, then the tasks of each of those
     * games.
     */
    val questCreator = BiRxRelay<SqlBuilder, Quest> {
        it.map(SqlBuilder::buildSql)
            .doOnNext { println("Loading one quest by $it") }
            .flatMapSingle { sqlWithArguments ->
                getAndConvertItem(sqlWithArguments)
            }
            .map { quest ->
                val questGameList =
                    questGameRepository.simpleGetAndConvertItems(
                        ConnectedQuest.GamesInQuest().getSqlBuilder(quest.id).buildSql()
                    )
                // Tasks are set on every game before the list is assigned to quest.games, so
                // subscribers get a fully populated quest.
                questGameList.forEach { questGame ->
                    questGame.tasks =
                        questGameRepository.questTaskRepository.simpleGetAndConvertItems(
                            ConnectedQuest.TasksInQuestGame().getSqlBuilder(questGame.id).buildSql()
                        )
                }
                quest.games = questGameList

                return@map quest
            }
    }
}
