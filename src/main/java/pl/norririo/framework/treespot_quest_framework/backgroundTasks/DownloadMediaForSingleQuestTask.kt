/*
 * Background task that downloads media only for the quest tasks of one quest, whose id it reads
 * from its Bundle extras. doExecute collects those tasks and passes them to
 * DownloadQuestMediaProvider. Each progress value the provider reports is forwarded to the
 * receiver as a copy of a task state with that progress set.
 */
package pl.norririo.framework.treespot_quest_framework.backgroundTasks

import android.os.Bundle

import pl.norririo.framework.core.taskSystem.BackgroundTask
import pl.norririo.framework.core.taskSystem.TaskServiceState
import pl.norririo.framework.core.taskSystem.TaskState
import pl.norririo.framework.treespot_quest_database.sqlBuilder.QuestGameSqlBuilder
import pl.norririo.framework.treespot_quest_database.sqlBuilder.QuestTaskSqlBuilder
import pl.norririo.framework.treespot_quest_framework.converter.QuestTaskConverter
import pl.norririo.framework.treespot_quest_framework.entities.task.QuestTask
import pl.norririo.framework.treespot_quest_framework.extensions.questId
import pl.norririo.framework.treespot_quest_framework.repository.QuestGameRepository
import pl.norririo.framework.treespot_quest_framework.repository.QuestTaskRepository
import pl.norririo.framework.treespot_quest_framework.taskFactory.QuestTaskConstants
import pl.norririo.library.sqlbuilder.filter.Options.FilterOption

class DownloadMediaForSingleQuestTask(private val extras: Bundle) :
    BackgroundTask(QuestTaskConstants.UPDATE_MEDIA_FOR_SINGLE_QUEST_TASK) {

    override suspend fun doExecute(
        receiver: (TaskState) -> Unit,
        errorReceiver: (TaskServiceState.ERROR) -> Unit
    ) {
        DownloadQuestMediaProvider.downloadQuestMedia(
            prepareQuestTasks(),
        ) { progress ->
            receiver(downloadingQuestMediaTask.copy(progress = progress))
        }
    }


    /**
     * Finds the quest games of the quest, then keeps only the quest tasks whose game id is among
     * them.
     */
    private fun prepareQuestTasks(): List<QuestTask> {
        val questIds = extras.questId
        val repository = QuestGameRepository(QuestTaskRepository(QuestTaskConverter()))
        // Selects quest games whose quest id equals the one from the extras; only their ids are
        // kept.
        val questGameSql = QuestGameSqlBuilder().withQuestId()
            .filterByQuestId { FilterOption.EQ(it, questIds) }
            .buildSql()
        // An id of 0 gives no games, so every task is filtered out and the provider downloads
        // nothing, though it still runs its file cleanup pass.
        val questGames = if (questIds != 0) {
            repository.simpleGetAndConvertItems(
                questGameSql
            ).map { it.id }
        } else emptyList()

        // Every quest task is loaded and matched to the games in memory, not by the SQL query.
        val questTasksSql = QuestTaskSqlBuilder().withType().withDateModify().withQuestGameId().buildSql(false)
        return repository.questTaskRepository.simpleGetAndConvertItems(questTasksSql)
            .filter { questTask -> questTask.questGameId in questGames }
    }

}
