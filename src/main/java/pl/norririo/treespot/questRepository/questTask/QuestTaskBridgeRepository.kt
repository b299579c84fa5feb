/*
 * Adapts the framework's quest-task storage to the common QuestTaskRepository interface. Each
 * getTasks overload builds a query with QuestTaskSqlBuilder, runs it through
 * simpleGetAndConvertItems, and maps every returned row with toQuest. toQuest uses the second
 * injected repository to load the played game for that task and attach its completion entry. Both
 * repositories are constructor parameters with default instances, so tests can pass their own.
 */
package pl.norririo.treespot.questRepository.questTask

import pl.norririo.framework.treespot_quest_database.QuestDatabaseManager
import pl.norririo.framework.treespot_quest_database.sqlBuilder.QuestTaskSqlBuilder
import pl.norririo.framework.treespot_quest_framework.converter.QuestTaskConverter
import pl.norririo.framework.treespot_quest_framework.entities.task.QuestTaskType
import pl.norririo.framework.treespot_quest_framework.repository.QuestPlayGameRepository
import pl.norririo.library.sqlbuilder.filter.Options.FilterOption
import pl.norririo.library.sqlbuilder.sorter.SortOption
import pl.norririo.treespot.questCommon.quest.QuestId
import pl.norririo.treespot.questCommon.questGame.QuestGameId
import pl.norririo.treespot.questCommon.questGame.TaskCompletion
import pl.norririo.treespot.questCommon.questTask.QuestTask
import pl.norririo.treespot.questCommon.questTask.QuestTaskId
import pl.norririo.treespot.questCommon.questTask.repository.QuestTaskRepository

/**
 * Implements the common interface with two collaborators: one reads tasks, and the other reads
 * played-game records for the completion lookup in toQuest.
 */
class QuestTaskBridgeRepository(
    private val questTaskRepository: pl.norririo.framework.treespot_quest_framework.repository.QuestTaskRepository =
        pl.norririo.framework.treespot_quest_framework.repository.QuestTaskRepository(
            QuestTaskConverter()
        ),
    private val questPlayGameRepository: QuestPlayGameRepository = QuestPlayGameRepository(QuestDatabaseManager)
) : QuestTaskRepository {

    /**
     * Applies no filter and no sort, so the list comes back in the order the query returns, not by
     * sequence.
     */
    override suspend fun getTasks(): List<QuestTask> {
        return questTaskRepository.simpleGetAndConvertItems(
            QuestTaskSqlBuilder()
                .withAll()
                .buildSql()
        ).map {
            it.toQuest()
        }
    }

    /**
     * Returns only tasks whose game id equals questGameId.rawValue, in ascending sequence order,
     * so the first element has the lowest sequence.
     */
    override suspend fun getTasks(questGameId: QuestGameId): List<QuestTask> {
        return questTaskRepository.simpleGetAndConvertItems(
            QuestTaskSqlBuilder()
                .withAll()
                .filterByQuestGameId { FilterOption.EQ(it, questGameId.rawValue) }
                .sortBySequence { SortOption.ASC(it) }
                .buildSql()
        ).map {
            it.toQuest()
        }
    }

    /**
     * Filters by the quest id instead of the game id, again in ascending sequence order.
     */
    override suspend fun getTasks(questId: QuestId): List<QuestTask> {
        return questTaskRepository.simpleGetAndConvertItems(
            QuestTaskSqlBuilder()
                .withAll()
                .filterByQuestId { FilterOption.EQ(it, questId.rawValue) }
                .sortBySequence { SortOption.ASC(it) }
                .buildSql()
        ).map {
            it.toQuest()
        }
    }

    // Maps a framework task to the common model, attaching its completion state from the played game.
    fun pl.norririo.framework.treespot_quest_framework.entities.task.QuestTask.toQuest(): QuestTask {
        // Runs once per task, so a list of 10 tasks triggers 10 played-game lookups, even when
        // every task shares the same game id.
        val questGame = questPlayGameRepository.findQuestPlayGameByQuestGameId(questGameId)
        // Picks the first completion entry whose raw task id equals this task's id; with no match,
        // taskCompletion is null and is passed on as null.
        val taskCompletion = TaskCompletion.parseJson(questGame.taskCompletion)
            .firstOrNull { it.taskId.rawValue == id }

        // Arguments are positional and must follow the order of the common QuestTask constructor.
        return QuestTask(
            QuestTaskId(id),
            QuestGameId(questGameId),
            text,
            sequence,
            when (type) {
                // Each framework type maps to the common type of the same name, so a type added to
                // the framework needs its own branch here.
                QuestTaskType.Text -> pl.norririo.treespot.questCommon.questTask.QuestTaskType.Text
                QuestTaskType.Quiz -> pl.norririo.treespot.questCommon.questTask.QuestTaskType.Quiz
                QuestTaskType.Photo -> pl.norririo.treespot.questCommon.questTask.QuestTaskType.Photo
                QuestTaskType.Audio -> pl.norririo.treespot.questCommon.questTask.QuestTaskType.Audio
                QuestTaskType.YouTube -> pl.norririo.treespot.questCommon.questTask.QuestTaskType.YouTube
                QuestTaskType.Puzzle -> pl.norririo.treespot.questCommon.questTask.QuestTaskType.Puzzle
                QuestTaskType.Qr -> pl.norririo.treespot.questCommon.questTask.QuestTaskType.Qr
                QuestTaskType.MaskedPhoto -> pl.norririo.treespot.questCommon.questTask.QuestTaskType.MaskedPhoto
                QuestTaskType.Crossword -> pl.norririo.treespot.questCommon.questTask.QuestTaskType.Crossword
                QuestTaskType.FindPlace -> pl.norririo.treespot.questCommon.questTask.QuestTaskType.FindPlace
                QuestTaskType.ShortPhrases -> pl.norririo.treespot.questCommon.questTask.QuestTaskType.ShortPhrases
                QuestTaskType.MatchPhrases -> pl.norririo.treespot.questCommon.questTask.QuestTaskType.MatchPhrases
                QuestTaskType.Ar -> pl.norririo.treespot.questCommon.questTask.QuestTaskType.Ar
                QuestTaskType.Beacon -> pl.norririo.treespot.questCommon.questTask.QuestTaskType.Beacon
                else -> {
                    // Reached for any framework type not listed above, so converting a whole list
                    // fails if even one row has such a type.
                    throw RuntimeException("Quest task type unknown. You should implement it!")
                }
            },
            attachment,
            data,
            score,
            required,
            dateModify,
            taskCompletion
        )
    }

}
