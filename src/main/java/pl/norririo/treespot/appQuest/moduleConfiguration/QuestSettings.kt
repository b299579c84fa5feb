/*
 * Holds the Quest app's resource ids for the quest framework's settings: map area colours, marker
 * drawables and the dialogs shown during a game.
 */
package pl.norririo.treespot.appQuest.moduleConfiguration

import pl.norririo.framework.treespot_quest_framework.defaultImplementation.game.quest.dialog.DialogInfo
import pl.norririo.framework.treespot_quest_framework.defaultImplementation.game.quest.dialog.DialogType
import pl.norririo.framework.treespot_quest_framework.settings.AbstractQuestSettings
import pl.norririo.treespot.appQuest.R

object QuestSettings : AbstractQuestSettings() {
    override val mapAreaFillColor: Int = R.color.mapAreaFillColor
    override val mapAreaStrokeColor: Int = R.color.mapAreaStrokeColor
    /**
     * Declared var, unlike the other resources here, so the start marker can be swapped after
     * creation.
     */
    override var startMarkerRes: Int = R.drawable.quest_start_marker
    override val questGameVisitedMarker: Int = R.drawable.quest_marker_visited

    /**
     * Each call builds a new DialogInfo that carries both passwords inside DialogType.PASSWORD. It
     * uses the new-letters message and the system OK string, and its other slots are null.
     */
    override fun getPasswordType(newPassword: String, oldPassword: String): DialogInfo =
        DialogInfo(DialogType.PASSWORD(newPassword, oldPassword), R.string.msg_quest_new_letters_appeared, null, android.R.string.ok, null, null)

    override val ARRIVED_AT_START: DialogInfo = DialogInfo(DialogType.ARRIVED_AT_START, R.string.welcome_to_the_start, R.string.msg_quest_arrived_at_start, R.string.yes, null, R.drawable.ic_quest_start)
    override val MOVE_TO_GAME: DialogInfo = DialogInfo(DialogType.MOVE_TO_GAME, R.string.well_done, R.string.msg_quest_reached_point_run_question, R.string.start_a_game, R.string.no, R.drawable.ic_quest_game_start)
}
