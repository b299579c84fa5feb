/*
 * Builds SELECT queries over the quest_game table through chained calls. Each call appends
 * columns, joins, filters or sort options to the state inherited from BaseSqlBuilder and returns
 * the same builder. Translated text comes through an inner join on quest_game_translation limited
 * to the builder's language, so games without a translation in that language drop out. Some
 * columns are added only when the matching QuestApplicationDatabaseSettings flag is on, and
 * withAll gathers every column method into one call.
 */
package pl.norririo.framework.treespot_quest_database.sqlBuilder

import pl.norririo.framework.core_database.sqlBuilderSystem.BaseSqlBuilder
import pl.norririo.framework.treespot_quest_database.QuestApplicationDatabaseSettings
import pl.norririo.library.sqlbuilder.filter.Options.FilterOption
import pl.norririo.library.sqlbuilder.sorter.SortOption
import pl.norririo.library.sqlbuilder.sqlBuilder.Clauses.InnerJoin
import pl.norririo.library.sqlbuilder.sqlBuilder.Clauses.Where

internal class QuestGameSqlBuilder : BaseSqlBuilder() {

    fun withQuestId() =
            apply {
                columns.add("quest_game.quest_id")
            }

    /**
     * withName and withDescription each add the same language-bound translation join, so either
     * one can be called alone and still reach the translation table.
     */
    fun withName() =
            apply {
                joins.add(InnerJoin("quest_game_translation", "quest_game.id", "quest_game_translation.quest_game_id",
                        Where.SimpleWhere("quest_game_translation.lang = ?", language)))
                columns.add("quest_game_translation.name")
            }

    fun withDescription() =
            apply {
                joins.add(InnerJoin("quest_game_translation", "quest_game.id", "quest_game_translation.quest_game_id",
                        Where.SimpleWhere("quest_game_translation.lang = ?", language)))
                columns.add("quest_game_translation.description")
            }

    fun withSequence() =
            apply {
                columns.add("quest_game.sequence")
            }

    fun withPosition() =
            apply {
                columns.add("quest_game.latitude")
                columns.add("quest_game.longitude")
            }

    fun withPhoto() =
            apply {
                columns.add("quest_game.photo")
            }

    fun withBonus() =
            apply {
                columns.add("quest_game.bonus")
            }

    fun withTimeLimit() =
            apply {
                columns.add("quest_game.time_limit")
            }

    fun withRadius() =
            apply {
                columns.add("quest_game.radius")
            }

    fun withDisplayMarker() =
            apply {
                columns.add("quest_game.display_marker")
            }

    /**
     * When questGameAreaEnabled is false nothing is added, so the result has no area column and
     * readers must not ask for it. The score and date methods below follow the same rule with
     * their own flags.
     */
    fun withArea() =
            apply {
                if(QuestApplicationDatabaseSettings.questGameAreaEnabled) {
                    columns.add("quest_game.area")
                }
            }

    fun withScore() =
            apply {
                if(QuestApplicationDatabaseSettings.questGameScoreEnabled) {
                    columns.add("quest_game.score")
                }
            }

    fun withDateAdd() =
            apply {
                if(QuestApplicationDatabaseSettings.questGameDateAddEnabled) {
                    columns.add("quest_game.date_add")
                }
            }

    fun withDateModify() =
            apply {
                if(QuestApplicationDatabaseSettings.questGameDateModifyEnabled) {
                    columns.add("quest_game.date_modify")
                }
            }

    /**
     * The correlated subquery counts the quest_play_game rows that point at each game, so
     * has_quest_play_game is a count rather than a flag. For example, it is 0 for a game with no
     * play rows and 2 for a game with two.
     */
    fun withHasPlayGame() =
            apply {
                columns.add("(SELECT COUNT(*) FROM quest_play_game WHERE quest_play_game.quest_game_id = quest_game.id) as has_quest_play_game")
            }

    /**
     * func receives the column name and builds the whole condition; for example, {
     * FilterOption.EQ(it, 5) } keeps only the games of quest 5.
     */
    fun filterByQuestId(func: (column: String) -> FilterOption) =
            apply {
                filterCreator.addToFilter("quest_game.quest_id", func)
            }

    /**
     * When func returns null, no sort is added, so a caller can pass a lambda that opts out of
     * sorting.
     */
    fun sortBySequence(func: (column: String) -> SortOption?) =
            apply {
                func.invoke("quest_game.sequence")?.let { sortCreator.addToSorter(it) }
            }

    fun withAll() =
            apply {
                withQuestId()
                withName()
                withDescription()
                withSequence()
                withPosition()
                withPhoto()
                withBonus()
                withTimeLimit()
                withRadius()
                withDisplayMarker()
                withArea()
                withScore()
                withDateAdd()
                withDateModify()
                withHasPlayGame()
            }

    override val tableName: String
        get() = "quest_game"

    override fun idColumn(): String = "quest_game.id"
}
