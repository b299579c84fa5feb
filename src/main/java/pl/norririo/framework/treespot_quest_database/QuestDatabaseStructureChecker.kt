/*
 * Inspects a database structure string and records which optional quest columns it contains. check
 * tests nine columns across the quest_game, quest_task and quest tables with columnExists, passing
 * each table.column string through removeTableName, and sets the matching flag in
 * QuestApplicationDatabaseSettings to true for each column found. An instance is passed to
 * QuestDatabaseManager as its structure checker.
 */
package pl.norririo.framework.treespot_quest_database

import pl.norririo.framework.core_database.databaseCreator.DatabaseStructureChecker
import pl.norririo.framework.core_database.extensions.removeTableName

class QuestDatabaseStructureChecker : DatabaseStructureChecker {

    /**
     * For example, a structure containing quest.gpx but not quest.ignore_score sets
     * questGpxEnabled to true and leaves questIgnoreScoreEnabled at whatever value it already had.
     */
    override fun check(structure: String) {
        // The table name is given separately from the key string, so both must name the same table
        // or the lookup checks the wrong table.
        val isQuestGameAreaEnabled =
            structure.columnExists("quest_game", "quest_game.area".removeTableName())
        val isQuestGameDateAddEnabled =
            structure.columnExists("quest_game", "quest_game.date_add".removeTableName())
        val isQuestGameDateModifyEnabled =
            structure.columnExists("quest_game", "quest_game.date_modify".removeTableName())
        val isQuestGameScoreEnabled =
            structure.columnExists("quest_game", "quest_game.score".removeTableName())
        val isQuestTaskDateAddEnabled =
            structure.columnExists("quest_task", "quest_task.date_add".removeTableName())
        val isQuestTaskDateModifyEnabled =
            structure.columnExists("quest_task", "quest_task.date_modify".removeTableName())
        val isQuestCreatedByUserIdEnabled =
            structure.columnExists("quest", "quest.created_by_user_id".removeTableName())
        // These key strings match the ones QuestApplicationDatabaseSettings stores its flags
        // under.
        val isQuestGpxEnabled = structure.columnExists("quest", "quest.gpx".removeTableName())
        val isQuestIgnoreScoreEnabled = structure.columnExists("quest", "quest.ignore_score".removeTableName())

        // Flags are only switched on here; a missing column leaves the stored value untouched.
        if (isQuestGameAreaEnabled) {
            QuestApplicationDatabaseSettings.questGameAreaEnabled = isQuestGameAreaEnabled
        }

        if (isQuestGameDateAddEnabled) {
            QuestApplicationDatabaseSettings.questGameDateAddEnabled = isQuestGameDateAddEnabled
        }

        if (isQuestGameDateModifyEnabled) {
            QuestApplicationDatabaseSettings.questGameDateModifyEnabled = isQuestGameDateModifyEnabled
        }
        if (isQuestGameScoreEnabled) {
            QuestApplicationDatabaseSettings.questGameScoreEnabled = isQuestGameScoreEnabled
        }
        if (isQuestTaskDateAddEnabled) {
            QuestApplicationDatabaseSettings.questTaskDateAddEnabled = isQuestTaskDateAddEnabled
        }
        if (isQuestTaskDateModifyEnabled) {
            QuestApplicationDatabaseSettings.questTaskDateModifyEnabled =
                isQuestTaskDateModifyEnabled
        }
        if (isQuestCreatedByUserIdEnabled) {
            QuestApplicationDatabaseSettings.questCreatedByUserIdEnabled =
                isQuestCreatedByUserIdEnabled
        }

        if (isQuestGpxEnabled) {
            QuestApplicationDatabaseSettings.questGpxEnabled = isQuestGpxEnabled
        }

        if (isQuestIgnoreScoreEnabled) {
            QuestApplicationDatabaseSettings.questIgnoreScoreEnabled = isQuestIgnoreScoreEnabled
        }
    }
}
