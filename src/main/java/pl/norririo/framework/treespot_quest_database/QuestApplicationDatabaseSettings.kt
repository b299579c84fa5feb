/*
 * Stores the quest database's column flags as QuestDatabaseSettings, backed by Preferences under
 * the name QUEST_DATABASE_STRUCTURE. Each flag is a writable property delegated to a BoolPref
 * built from a table.column key and the matching value read from DatabaseApplication.settings.
 * QuestDatabaseStructureChecker assigns these properties after inspecting the database structure.
 */
package pl.norririo.framework.treespot_quest_database

import pl.norririo.framework.core_database.DatabaseApplication
import pl.norririo.library.android_shared_preferences_library.Preferences

object QuestApplicationDatabaseSettings : Preferences(
    "QUEST_DATABASE_STRUCTURE", DatabaseApplication.application
), QuestDatabaseSettings {

    /**
     * Each key is the same table.column string that QuestDatabaseStructureChecker tests, so a
     * renamed column must be changed in both places.
     */
    override var questGameAreaEnabled: Boolean by BoolPref(
        "quest_game.area",
        DatabaseApplication.settings.questGameAreaEnabled
    )
    override var questGameDateAddEnabled: Boolean by BoolPref(
        "quest_game.date_add",
        DatabaseApplication.settings.questGameDateAddEnabled
    )
    override var questGameDateModifyEnabled: Boolean by BoolPref(
        "quest_game.date_modify",
        DatabaseApplication.settings.questGameDateModifyEnabled
    )
    override var questGameScoreEnabled: Boolean by BoolPref(
        "quest_game.score",
        DatabaseApplication.settings.questGameScoreEnabled
    )
    override var questTaskDateAddEnabled: Boolean by BoolPref(
        "quest_task.date_add",
        DatabaseApplication.settings.questTaskDateAddEnabled
    )
    override var questTaskDateModifyEnabled: Boolean by BoolPref(
        "quest_task.date_modify",
        DatabaseApplication.settings.questTaskDateModifyEnabled
    )
    override var questCreatedByUserIdEnabled: Boolean by BoolPref(
        "quest.created_by_user_id",
        DatabaseApplication.settings.questCreatedByUserIdEnabled
    )
    override var questGpxEnabled: Boolean by BoolPref(
        "quest.gpx",
        DatabaseApplication.settings.questGpxEnabled
    )
    /**
     * The value handed in here is DatabaseApplication.settings.questIgnoreScore, not a property
     * ending in Enabled like the others.
     */
    override var questIgnoreScoreEnabled: Boolean by BoolPref(
        "quest.ignore_score",
        DatabaseApplication.settings.questIgnoreScore
    )
}
