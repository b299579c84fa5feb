/*
 * Holds the quest module's defaults: start and game markers, map area colours, zoom, distance and
 * password display mode. It also holds prebuilt DialogInfo descriptors for each quest dialog.
 * Subclasses override the open values and must supply startMarkerRes. The companion derives the
 * media file name that a multimedia task is stored under.
 */
package pl.norririo.framework.treespot_quest_framework.settings

import androidx.annotation.ColorRes
import androidx.annotation.DrawableRes

import pl.norririo.framework.treespot_quest_framework.R
import pl.norririo.framework.treespot_quest_framework.defaultImplementation.game.quest.dialog.DialogInfo
import pl.norririo.framework.treespot_quest_framework.defaultImplementation.game.quest.dialog.DialogType
import pl.norririo.framework.treespot_quest_framework.entities.Quest
import pl.norririo.framework.treespot_quest_framework.entities.task.QuestTask
import pl.norririo.framework.treespot_quest_framework.entities.task.QuestTaskType

abstract class AbstractQuestSettings {

    /**
     * Default game distance
     */
    open val defaultDistance = 30

    /**
     * The value determines whether you want to display the start marker on the map
     *
     * */
    open val displayStartMarker = true

    /**
     * If it is set to true, the check distance between the user location and the start location
     * before is on going to beginpoint
     *
     * */
    open val checkUserLocationBeforeStart = true

    /**
     * The resource id of the image displayed in the graphical representation of the start point
     * Must be drawable
     */
    abstract val startMarkerRes: Int

    /**
     * Determines in which mode passwords are displayed
     */
    open val passwordMode = PasswordMode.WHEN_ALL_TASKS_COMPLETED

    @DrawableRes
    open val questGameMarker = R.drawable.quest_game_marker

    @DrawableRes
    open val questGameVisitedMarker = R.drawable.quest_game_visited_marker

    @ColorRes
    open val mapAreaStrokeColor = R.color.black_40

    @ColorRes
    open val mapAreaFillColor = R.color.black_30

    open val defaultZoom = 16f

    companion object {
        /**
         * Builds the name as the task id, then "_" plus dateModify in epoch milliseconds when a
         * date is set, then the type's fileExtension appended as is. For example, id 12 modified
         * at 1000 ms gives "12_1000" followed by the extension, while id 12 with no date gives
         * "12" followed by the extension. A task whose type is not HasMultimediaTaskType yields an
         * empty string.
         */
        fun getTaskMediaFile(task: QuestTask): String {
            val questType = task.type
            var ret = ""
            if (questType is QuestTaskType.HasMultimediaTaskType) {
                ret = (task.id).toString()
                if (task.dateModify != null) {
                    var dateString = task.dateModify!!.time.toString()
                    dateString = "_$dateString"
                    ret += dateString
                }
                ret += questType.fileExtension
            }
            return ret
        }
    }

    /**
     * This is a function rather than a stored value because the dialog type carries the quest to
     * reset, so a new descriptor is made on each call.
     */
    fun getResetType(quest: Quest) = DialogInfo(
        DialogType.RESET_GAME(quest),
        R.string.reset,
        R.string.msg_quest_question_reset,
        R.string.yes,
        R.string.no
    )

    /**
     * Each open dialog descriptor is built once per settings instance, and subclasses can replace
     * it. The arguments follow the same order throughout: type, title string, message string, two
     * answer strings, then an optional drawable.
     */
    open val MOVE_TO_START = DialogInfo(
        DialogType.MOVE_TO_START,
        R.string.msg_cannot_find_the_start,
        R.string.msg_quest_question_quit_anyway,
        R.string.yes, R.string.no
    )

    open val MARKER_SHOW = DialogInfo(
        DialogType.MARKER_SHOW,
        R.string.suggestion,
        R.string.msg_quest_help_display_marker,
        R.string.yes, R.string.no,
        R.drawable.quest_icon_found
    )

    /**
     * Passes null where the other dialogs pass a second answer string, so only the start label is
     * given.
     */
    open val ARRIVED_AT_START = DialogInfo(
        DialogType.ARRIVED_AT_START,
        R.string.welcome_to_the_start,
        R.string.msg_quest_arrived_at_start,
        R.string.start_do, null,
        R.drawable.quest_icon_start
    )

    open val MOVE_TO_GAME = DialogInfo(
        DialogType.MOVE_TO_GAME,
        R.string.well_done,
        R.string.msg_quest_reached_point_run_question,
        R.string.start_do,
        R.string.later,
        R.drawable.quest_icon_found
    )

    open val RUN_GAME = DialogInfo(
        DialogType.RUN_GAME,
        R.string.suggestion,
        R.string.msg_quest_help_run_game,
        R.string.yes, R.string.no,
        R.drawable.quest_icon_found
    )

    /**
     * The dialog type carries both passwords, so the descriptor is rebuilt on each call. The
     * message slot is null, and the single answer is the platform's OK string.
     */
    open fun getPasswordType(newPassword: String, oldPassword: String) = DialogInfo(
        DialogType.PASSWORD(newPassword, oldPassword),
        R.string.msg_quest_new_letters_appeared,
        null,
        android.R.string.ok, null,
        R.drawable.quest_icon_end
    )

    /**
     * Selects the passwordMode behaviour, which defaults to WHEN_ALL_TASKS_COMPLETED.
     */
    enum class PasswordMode {
        ALWAYS_SHOW,
        WHEN_ALL_TASKS_COMPLETED
    }

}
