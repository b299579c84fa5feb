/*
 * Shows the end-of-game dialog with a close button and a summary button, each of which calls its
 * host callback and then dismisses.
 */
package pl.norririo.treespot.appQuest.game

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.fragment.app.DialogFragment
import com.google.android.material.button.MaterialButton
import pl.norririo.framework.treespot_quest_framework.extensions.questId
import pl.norririo.library.view_utils_library.onClick
import pl.norririo.treespot.appQuest.R

class QuestEndGameDialog: DialogFragment() {

    /**
     * The callbacks are plain fields, not saved state, so after recreation they stay null until
     * the host sets them again.
     */
    var onCloseClick: (() -> Unit)? = null
    var onSummaryClick: ((questID: Int) -> Unit)? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? =
        inflater.inflate(R.layout.dialog_end_game, container, false)


    /**
     * Listeners are bound here because the view already exists at this point and this runs on both
     * first creation and restore.
     */
    override fun onViewStateRestored(savedInstanceState: Bundle?) {
        super.onViewStateRestored(savedInstanceState)
        // If there are no arguments or no quest id, 0 is passed to onSummaryClick.
        val questId : Int = arguments?.questId ?: 0

        requireView().findViewById<ImageView>(R.id.close_button).onClick {
            onCloseClick?.invoke()
            // The callback runs before dismiss, so it sees the dialog still attached.
            dismiss()
        }
        requireView().findViewById<MaterialButton>(R.id.summary_button).onClick {
            onSummaryClick?.invoke(questId)
            dismiss()
        }
    }
}
