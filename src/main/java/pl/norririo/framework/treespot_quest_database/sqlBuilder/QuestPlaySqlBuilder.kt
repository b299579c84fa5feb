/*
 * Builds queries over quest_play by adding its columns, a finished-play filter or a quest filter
 * to the inherited builder state. Each call returns the builder for chaining.
 */
package pl.norririo.framework.treespot_quest_database.sqlBuilder

import pl.norririo.framework.core_database.sqlBuilderSystem.BaseSqlBuilder
import pl.norririo.library.sqlbuilder.filter.Options.FilterOption

internal class QuestPlaySqlBuilder : BaseSqlBuilder() {

    fun withQuestId() =
            apply {
                columns.add("quest_play.quest_id")
            }

    fun withTimeStart() =
            apply {
                columns.add("quest_play.time_start")
            }

    fun withTimeEnd() =
            apply {
                columns.add("quest_play.time_end")
            }

    fun withPassword() =
            apply {
                columns.add("quest_play.password")
            }

    fun withDiploma() =
            apply {
                columns.add("quest_play.diplom")
            }

    fun withSynchronized() =
            apply {
                columns.add("quest_play.synchronized")
            }

    fun withScore() =
            apply {
                columns.add("quest_play.score")
            }

    /**
     * Keeps only rows whose time_end is not 0. A play with time_end 0 is therefore treated as
     * unfinished, and any nonzero end time counts as finished.
     */
    fun filterByFinished() =
            apply {
                filterCreator.addToFilter(FilterOption.NEQ("quest_play.time_end", 0))
            }

    /**
     * func receives quest_play.quest_id and returns the full condition to add.
     */
    fun filterByQuestId(func: (column: String) -> FilterOption) =
            apply {
                filterCreator.addToFilter("quest_play.quest_id", func)
            }

    /**
     * Selects all seven column methods; none of them depend on settings flags.
     */
    fun withAll() =
            apply {
                withQuestId()
                withTimeStart()
                withTimeEnd()
                withPassword()
                withDiploma()
                withSynchronized()
                withScore()
            }

    override val tableName: String
        get() = "quest_play"

    override fun idColumn(): String = "quest_play.id"
}
