/*
 * Builds queries over quest_task through chained calls that append columns, joins, filters and
 * sort options to the state inherited from BaseSqlBuilder and return the same builder. Two date
 * columns depend on settings flags. Filtering by quest goes through quest_game, because a task row
 * only holds its game id.
 */
package pl.norririo.framework.treespot_quest_database.sqlBuilder

import pl.norririo.framework.core_database.sqlBuilderSystem.BaseSqlBuilder
import pl.norririo.framework.treespot_quest_database.QuestApplicationDatabaseSettings
import pl.norririo.library.sqlbuilder.filter.Options.FilterOption
import pl.norririo.library.sqlbuilder.sorter.SortOption
import pl.norririo.library.sqlbuilder.sqlBuilder.Clauses.InnerJoin
import pl.norririo.library.sqlbuilder.sqlBuilder.Clauses.LeftOuterJoin
import pl.norririo.library.sqlbuilder.sqlBuilder.Clauses.Where

internal class QuestTaskSqlBuilder : BaseSqlBuilder() {

    fun withQuestGameId() =
            apply {
                columns.add("quest_task.quest_game_id")
            }

    /**
     * Unlike the translation joins in the other builders, this one is outer. A task with no
     * translation in the builder's language is kept, and its text column is null.
     */
    fun withText() =
            apply {
                joins.add(LeftOuterJoin("quest_task_translation", "quest_task.id", "quest_task_translation.quest_task_id",
                        Where.SimpleWhere("quest_task_translation.lang = ?", language)))
                columns.add("quest_task_translation.text")
            }

    fun withSequence() =
            apply {
                columns.add("quest_task.sequence")
            }

    fun withType() =
            apply {
                columns.add("quest_task.type")
            }

    fun withAttachment() =
            apply {
                columns.add("quest_task.attachment")
            }

    fun withData() =
            apply {
                columns.add("quest_task.data")
            }

    fun withScore() =
            apply {
                columns.add("quest_task.score")
            }

    fun withRequired() =
            apply {
                columns.add("quest_task.required")
            }

    /**
     * When questTaskDateAddEnabled is false the column is omitted; withDateModify works the same
     * way with its own flag.
     */
    fun withDateAdd() =
            apply {
                if(QuestApplicationDatabaseSettings.questTaskDateAddEnabled) {
                    columns.add("quest_task.date_add")
                }
            }

    fun withDateModify() =
            apply {
                if(QuestApplicationDatabaseSettings.questTaskDateModifyEnabled) {
                    columns.add("quest_task.date_modify")
                }
            }

    fun filterByQuestGameId(func: (column: String) -> FilterOption) =
            apply {
                filterCreator.addToFilter("quest_task.quest_game_id", func)
            }

    /**
     * The quest id is reached through two inner joins: quest_task to quest_game by quest_game_id,
     * and quest_game to quest by quest_id. Both tables are also registered with the builder, and
     * func receives quest.id to build the condition.
     */
    fun filterByQuestId(func: (column: String) -> FilterOption) =
            apply {
                tables.add("quest")
                tables.add("quest_game")
                filterCreator.addToFilter("quest.id", func)
                joins.add(InnerJoin("quest", "quest_game.quest_id", "quest.id"))
                joins.add(InnerJoin("quest_game", "quest_task.quest_game_id", "quest_game.id"))
            }

    /**
     * A null from func leaves the sort order unchanged.
     */
    fun sortBySequence(func: (column: String) -> SortOption?) =
            apply {
                func.invoke("quest_task.sequence")?.let { sortCreator.addToSorter(it) }
            }

    fun withAll() =
            apply {
                withQuestGameId()
                withText()
                withSequence()
                withType()
                withAttachment()
                withData()
                withScore()
                withRequired()
                withDateAdd()
                withDateModify()
            }

    override val tableName: String
        get() = "quest_task"

    override fun idColumn(): String = "quest_task.id"
}
