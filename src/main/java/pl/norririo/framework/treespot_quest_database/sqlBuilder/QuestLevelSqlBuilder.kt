/*
 * Builds queries over quest_level, offering the min_value column and the level name. The name
 * comes through an inner join on quest_level_translation limited to the builder's language, so
 * levels lacking a translation in that language are left out. withAll selects both columns.
 */
package pl.norririo.framework.treespot_quest_database.sqlBuilder

import pl.norririo.framework.core_database.sqlBuilderSystem.BaseSqlBuilder
import pl.norririo.library.sqlbuilder.sqlBuilder.Clauses.InnerJoin
import pl.norririo.library.sqlbuilder.sqlBuilder.Clauses.Where

internal class QuestLevelSqlBuilder : BaseSqlBuilder() {

    fun withMinValue() =
            apply {
                columns.add("quest_level.min_value")
            }

    fun withName() =
            apply {
                joins.add(InnerJoin("quest_level_translation", "quest_level.id", "quest_level_translation.quest_level_id",
                        Where.SimpleWhere("quest_level_translation.lang = ?", language)))
                columns.add("quest_level_translation.name")
            }

    fun withAll() =
            apply {
                withMinValue()
                withName()
            }

    override val tableName: String
        get() = "quest_level"

    override fun idColumn(): String = "quest_level.id"
}
