/*
 * Builds one quest's detail from its quest row, its play row and its games, and resets or edits
 * the play state of that quest. Every query filters on the quest's raw id. Games for the detail
 * come from the injected QuestGameRepository. Reset deletes the play row, then the play-game rows
 * of each of the quest's games.
 */
package pl.norririo.treespot.questRepository.quest

import androidx.lifecycle.LiveData
import pl.norririo.framework.treespot_quest_database.QuestDatabaseManager
import pl.norririo.framework.treespot_quest_database.sqlBuilder.QuestGameSqlBuilder
import pl.norririo.framework.treespot_quest_database.sqlBuilder.QuestPlaySqlBuilder
import pl.norririo.framework.treespot_quest_database.sqlBuilder.QuestSqlBuilder
import pl.norririo.framework.treespot_quest_framework.converter.QuestPlayGameConverter
import pl.norririo.framework.treespot_quest_framework.converter.QuestTaskConverter
import pl.norririo.framework.treespot_quest_framework.repository.QuestPlayGameRepository
import pl.norririo.framework.treespot_quest_framework.repository.QuestPlayRepository
import pl.norririo.framework.treespot_quest_framework.repository.QuestRepository
import pl.norririo.framework.treespot_quest_framework.repository.QuestTaskRepository
import pl.norririo.library.sqlbuilder.filter.Options.FilterOption
import pl.norririo.treespot.questCommon.quest.QuestDetail
import pl.norririo.treespot.questCommon.quest.QuestId
import pl.norririo.treespot.questCommon.quest.repository.QuestDetailRepository
import pl.norririo.treespot.questCommon.questGame.repository.QuestGameRepository
import pl.norririo.treespot.questRepository.quest.QuestBridgeRepository.Companion.toQuest
import pl.norririo.treespot.treespotCommon.baseItem.HtmlDescription

/**
 * Every repository except questGameRepository has a default, and the two play repositories share
 * the QuestDatabaseManager object.
 */
class QuestDetailBridgeRepository(
    private val questRepository: QuestRepository = QuestRepository(
        questGameRepository = pl.norririo.framework.treespot_quest_framework.repository.QuestGameRepository(
            questTaskRepository = QuestTaskRepository(converter = QuestTaskConverter())
        )
    ),
    private val questPlayRepository: QuestPlayRepository = QuestPlayRepository(
        databaseManager = QuestDatabaseManager,
    ),
    private val questPlayGameRepository: QuestPlayGameRepository = QuestPlayGameRepository(
        databaseManager = QuestDatabaseManager,
        converter = QuestPlayGameConverter()
    ),
    private val questGameRepository: QuestGameRepository,
) : QuestDetailRepository {

    /**
     * Returns null only when no quest row matches. The play lookup runs only after a quest is
     * found, and its result is paired with the quest without a null check.
     */
    override suspend fun findQuestDetail(questId: QuestId): QuestDetail? {
        // Despite its name, this holds the (quest, questPlay) pair, or null when the quest query
        // finds nothing.
        val questPlay = questRepository.simpleGetAndConvertItem(
            QuestSqlBuilder().withAll()
                .filterById { FilterOption.EQ(column = it, to = questId.rawValue) }
                .buildSql()
        )?.let { quest ->
            questPlayRepository.simpleGetAndConvertItem(
                QuestPlaySqlBuilder().withAll()
                    .filterByQuestId { FilterOption.EQ(column = it, to = questId.rawValue) }
                    .buildSql()
            ).let { questPlay ->
                Pair(
                    first = quest,
                    second = questPlay
                )
            }
        }

        // Games are fetched only on this branch, so an unknown quest costs no game query.
        return questPlay?.let { (quest, questPlay) ->
            QuestDetail(
                quest = toQuest(quest, questPlay),
                description = HtmlDescription(quest.description),
                password = quest.password,
                bonus = quest.bonus,
                games = questGameRepository.getGames(questId),
                createdByUserId = quest.createdByUserId,
                ignoreScore = quest.ignoreScore
            )
        }
    }

    /**
     * Each of the quest's games triggers one play-game delete, so a quest with three games issues
     * three deletes after the play row is removed.
     */
    override suspend fun resetQuest(questId: QuestId) {
        questPlayRepository.removeQuestPlayByQuestId(questId.rawValue)

        // Games are loaded through the quest repository's own game repository, not the injected
        // questGameRepository.
        QuestGameSqlBuilder()
            .filterByQuestId { FilterOption.EQ(column = it, to = questId.rawValue) }
            .let { sqlBuilder ->
                questRepository.questGameRepository.simpleGetAndConvertItems(
                    sqlBuilder.buildSql()
                )
            }.forEach {
                questPlayGameRepository.removeQuestPlayGameByQuestGameId(it.id)
            }
    }

    /**
     * Does nothing when the quest has no play row. Otherwise the password is set on the loaded
     * play object and written back.
     */
    override suspend fun updatePassword(questId: QuestId, password: String) {
        questPlayRepository.findQuestPlayByQuestId(questId.rawValue)?.let {
            it.password = password
            questPlayRepository.updateQuestPlay(it)
        }
    }

    /**
     * Only changes reported by the play repository are observed, and the LiveData carries Unit
     * with no payload.
     */
    override fun observeQuestChanges(): LiveData<Unit> {
        return questPlayRepository.observeQuestChanges()
    }
}
