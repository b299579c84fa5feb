/*
 * Builds queries over quest_play_game through chained calls that append columns or filters to the
 * builder's inherited state and return the same builder. No joins are added, so every selected
 * column comes straight from quest_play_game. withAll selects every column method in one call,
 * while filters are added separately through filterByQuestId and filterByQuestGameId.
 */
package pl.norririo.framework.treespot_quest_database.sqlBuilder

import pl.norririo.framework.core_database.sqlBuilderSystem.BaseSqlBuilder
import pl.norririo.library.sqlbuilder.filter.Options.FilterOption

internal class QuestPlayGameSqlBuilder : BaseSqlBuilder() {

    fun withQuestId() =
            apply {
                columns.add("quest_play_game.quest_id")
            }

    fun withQuestPlayId() =
            apply {
                columns.add("quest_play_game.quest_play_id")
            }

    fun withQuestGameId() =
            apply {
                columns.add("quest_play_game.quest_game_id")
            }

    fun withScoreTasks() =
            apply {
                columns.add("quest_play_game.score_tasks")
            }

    fun withScoreBonus() =
            apply {
                columns.add("quest_play_game.score_bonus")
            }

    fun withTasksSkipped() =
            apply {
                columns.add("quest_play_game.tasks_skipped")
            }

    fun withTimeStart() =
            apply {
                columns.add("quest_play_game.time_start")
            }

    fun withTimeEnd() =
            apply {
                columns.add("quest_play_game.time_end")
            }

    fun withTaskCompletion() =
            apply {
                columns.add("quest_play_game.task_completion")
            }

    fun withMarkerShown() =
            apply {
                columns.add("quest_play_game.marker_shown")
            }

    fun withSolvedTasks() =
            apply {
                columns.add("quest_play_game.tasks_solved")
            }

    fun withScoreGame() =
            apply {
                columns.add("quest_play_game.score_game")
            }

    fun withGameDiscovered() =
            apply {
                columns.add("quest_play_game.game_discovered")
            }

    /**
     * func gets the quest_play_game.quest_id column name and returns the condition, so the lambda
     * decides both the operator and the value.
     */
    fun filterByQuestId(func: (column: String) -> FilterOption) =
            apply {
                filterCreator.addToFilter("quest_play_game.quest_id", func)
            }

    /**
     * Works like filterByQuestId but on quest_game_id, narrowing the rows to chosen games. Each
     * filter call adds another condition to the same filter creator.
     */
    fun filterByQuestGameId(func: (column: String) -> FilterOption) =
            apply {
                filterCreator.addToFilter("quest_play_game.quest_game_id", func)
            }

    /**
     * Selects every column. Unlike the quest_game builder, none of these depend on settings flags,
     * so the selected set is always the same.
     */
    fun withAll() =
            apply {
                withQuestId()
                withQuestPlayId()
                withQuestGameId()
                withScoreTasks()
                withScoreBonus()
                withTasksSkipped()
                withTimeStart()
                withTimeEnd()
                withTaskCompletion()
                withMarkerShown()
                withSolvedTasks()
                withScoreGame()
                withGameDiscovered()
            }

    override val tableName: String
        get() = "quest_play_game"

    override fun idColumn(): String = "quest_play_game.id"
}
