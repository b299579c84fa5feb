/*
 * Builds queries over the quest table through chained calls that append columns, joins and filters
 * to the state inherited from BaseSqlBuilder and return the same builder. Name, description and
 * password come from quest_translation through an inner join bound to the builder's language,
 * while the other columns are read from quest itself. Three columns and the creator filter depend
 * on QuestApplicationDatabaseSettings flags. Two methods join quest_play: one keeps quests without
 * plays, and the other keeps only quests with an open play.
 */
package pl.norririo.framework.treespot_quest_database.sqlBuilder

import pl.norririo.framework.core_database.sqlBuilderSystem.BaseSqlBuilder
import pl.norririo.framework.treespot_quest_database.QuestApplicationDatabaseSettings
import pl.norririo.library.sqlbuilder.filter.Options.FilterOption
import pl.norririo.library.sqlbuilder.sqlBuilder.Clauses.InnerJoin
import pl.norririo.library.sqlbuilder.sqlBuilder.Clauses.LeftOuterJoin
import pl.norririo.library.sqlbuilder.sqlBuilder.Clauses.Where

internal class QuestSqlBuilder : BaseSqlBuilder() {

    /**
     * Each translated-column method adds the same join, so it works when called alone. A quest
     * with no translation in the current language is dropped by the inner join.
     */
    fun withName() =
            apply {
                joins.add(InnerJoin("quest_translation", "quest.id", "quest_translation.quest_id",
                        Where.SimpleWhere("quest_translation.lang = ?", language)))
                columns.add("quest_translation.name")
            }

    fun withDescription() =
            apply {
                joins.add(InnerJoin("quest_translation", "quest.id", "quest_translation.quest_id",
                        Where.SimpleWhere("quest_translation.lang = ?", language)))
                columns.add("quest_translation.description")
            }

    fun withPassword() =
            apply {
                joins.add(InnerJoin("quest_translation", "quest.id", "quest_translation.quest_id",
                        Where.SimpleWhere("quest_translation.lang = ?", language)))
                columns.add("quest_translation.password")
            }

    fun withPhoto() =
            apply {
                columns.add("quest.photo")
            }

    fun withBonus() =
            apply {
                columns.add("quest.bonus")
            }

    fun withOnline() =
            apply {
                columns.add("quest.online")
            }

    fun withPosition() =
            apply {
                columns.add("quest.latitude")
                columns.add("quest.longitude")
            }

    fun withDistance() =
            apply {
                columns.add("quest.distance")
            }

    fun withDuration() =
            apply {
                columns.add("quest.duration")
            }

    fun withDatePublish() =
            apply {
                columns.add("quest.date_publish")
            }

    fun withDateExpire() =
            apply {
                columns.add("quest.date_expire")
            }

    fun withDateFinish() =
            apply {
                columns.add("quest.date_finish")
            }

    fun withDateModify() =
            apply {
                columns.add("quest.date_modify")
            }

    /**
     * With questCreatedByUserIdEnabled false the column is omitted. withHasGpx and withIgnoreScore
     * follow the same pattern with their own flags.
     */
    fun withCreatedByUserId() =
            apply {
                if(QuestApplicationDatabaseSettings.questCreatedByUserIdEnabled) {
                    columns.add("quest.created_by_user_id")
                }
            }

    fun withHasGpx() =
            apply {
                if(QuestApplicationDatabaseSettings.questGpxEnabled) {
                    columns.add("quest.gpx")
                }
            }

    fun withIgnoreScore() =
            apply {
                if(QuestApplicationDatabaseSettings.questIgnoreScoreEnabled) {
                    columns.add("quest.ignore_score")
                }
            }

    /**
     * The left outer join keeps every quest even when it has no quest_play row; for such a quest
     * the play columns are null.
     */
    fun joinWithQuestPlay() =
            apply {
                joins.add(LeftOuterJoin("quest_play", "quest_play.quest_id", "quest.id"))
            }

    /**
     * If the flag is off the filter is skipped entirely, so the query then returns quests from all
     * creators instead of failing.
     */
    fun filterByCreatedUserId(func: (column: String) -> FilterOption) =
            apply {
                if(QuestApplicationDatabaseSettings.questCreatedByUserIdEnabled) {
                    filterCreator.addToFilter("quest.created_by_user_id", func)
                }
            }

    /**
     * The join condition keeps a quest only when some play has started (time_start not 0) and not
     * ended (time_end 0). For example, a play with start 100 and end 0 matches, but one with end
     * 250 does not.
     */
    fun filterByStartedQuests() =
            apply {
                joins.add(InnerJoin("quest_play", "quest.id", "quest_play.quest_id",
                        FilterOption.NEQ("quest_play.time_start", 0).addAnd(FilterOption.EQ("quest_play.time_end", 0)).toWhere()))
            }

    fun withAll() =
            apply {
                withName()
                withDescription()
                withPassword()
                withPhoto()
                withBonus()
                withOnline()
                withPosition()
                withDistance()
                withDuration()
                withDatePublish()
                withDateExpire()
                withDateFinish()
                withDateModify()
                withCreatedByUserId()
                withHasGpx()
                withIgnoreScore()
            }

    override val tableName: String
        get() = "quest"

    override fun idColumn(): String = "quest.id"
}
