/*
 * Declares read-only flags telling which optional quest, quest_game and quest_task columns the
 * database has; QuestApplicationDatabaseSettings implements them as stored preferences.
 */
package pl.norririo.framework.treespot_quest_database

interface QuestDatabaseSettings {

    val questGameAreaEnabled: Boolean
    val questGameDateAddEnabled: Boolean
    val questGameDateModifyEnabled: Boolean
    val questGameScoreEnabled: Boolean
    val questTaskDateAddEnabled: Boolean
    val questTaskDateModifyEnabled: Boolean
    val questCreatedByUserIdEnabled: Boolean
    val questGpxEnabled: Boolean
    val questIgnoreScoreEnabled: Boolean
}
