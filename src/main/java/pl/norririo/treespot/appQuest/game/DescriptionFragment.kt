/*
 * Shows the quest description panel and sets up its hint button from a HelpType. Each hint kind
 * opens a DialogManager dialog, built from a matching quest setting, in the child fragment manager
 * under one shared tag. When such a dialog is attached as a child, its left button is sent to
 * dialogAction with the dialog's type, so the host hears the player's choice. setHelpListener must
 * run only after the view exists.
 */
package pl.norririo.treespot.appQuest.game

import android.view.View
import android.widget.ImageView
import androidx.core.view.isGone
import androidx.core.view.isVisible
import androidx.fragment.app.Fragment
import org.koin.android.ext.android.inject
import pl.norririo.framework.treespot_quest_framework.defaultImplementation.game.quest.HelpType
import pl.norririo.framework.treespot_quest_framework.defaultImplementation.game.quest.description_panel.AbstractQuestDescriptionFragment
import pl.norririo.framework.treespot_quest_framework.defaultImplementation.game.quest.dialog.DialogManager
import pl.norririo.framework.treespot_quest_framework.defaultImplementation.game.quest.dialog.DialogType
import pl.norririo.framework.treespot_quest_framework.settings.AbstractQuestSettings
import pl.norririo.library.view_utils_library.onClick
import pl.norririo.treespot.appQuest.R

class DescriptionFragment : AbstractQuestDescriptionFragment() {
    /**
     * Set by the host to receive the left-button press of hint dialogs; while null, those presses
     * do nothing here.
     */
    var dialogAction: ((type: DialogType) -> Unit)? = null
    override val layoutId = R.layout.fragment_description_panel
    private val questSettings: AbstractQuestSettings by inject()
    /**
     * One tag for every hint dialog, so they can be found by the same name in
     * childFragmentManager.
     */
    private val hintDialog = "hintDialog"

    /**
     * Uses requireView(), so calling it before onCreateView or after the view is destroyed throws
     * IllegalStateException.
     */
    fun setHelpListener(helpType: HelpType) {
        when (helpType) {
            // Only hides the button; a click listener set by an earlier call stays attached.
            HelpType.NONE -> requireView().findViewById<ImageView>(R.id.hint_button)?.isGone = true
            HelpType.MOVE_TO_START -> {
                requireView().findViewById<ImageView>(R.id.hint_button)?.isVisible = true
                requireView().findViewById<ImageView>(R.id.hint_button)?.onClick {
                    DialogManager.init(questSettings.MOVE_TO_START).show(childFragmentManager, hintDialog)
                }
            }
            HelpType.SHOW_MARKER -> {
                requireView().findViewById<ImageView>(R.id.hint_button)?.isVisible = true
                requireView().findViewById<ImageView>(R.id.hint_button)?.onClick {
                    DialogManager.init(questSettings.MARKER_SHOW).show(childFragmentManager, hintDialog)
                }
            }
            HelpType.MOVE_TO_GAME -> {
                requireView().findViewById<ImageView>(R.id.hint_button)?.isVisible = true
                requireView().findViewById<ImageView>(R.id.hint_button)?.onClick {
                    DialogManager.init(questSettings.RUN_GAME).show(childFragmentManager, hintDialog)
                }
            }
            else -> {}
        }
    }

    /**
     * Runs for dialogs shown from setHelpListener and also for ones the fragment manager restores
     * after recreation, so their lost lambdas are set again here.
     */
    override fun onAttachFragment(childFragment: Fragment) {
        super.onAttachFragment(childFragment)
        if (childFragment is DialogManager) {
            val dialogType = childFragment.getType()?.dialogType
            // Dialogs with no type or no dialogType get no left-button listener from this
            // fragment.
            dialogType?.let {
                childFragment.leftButtonListener = { dialogAction?.invoke(dialogType) }
            }
        }
    }
}
