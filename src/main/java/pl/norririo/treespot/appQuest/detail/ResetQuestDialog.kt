/*
 * Dialog that asks the user to confirm a quest reset. It inflates its layout, then wires three
 * buttons once the view state is restored: cancel and close just dismiss, while reset passes the
 * quest id from the arguments to onResetClick and then dismisses.
 */
package pl.norririo.treespot.appQuest.detail

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.fragment.app.DialogFragment

import com.google.android.material.button.MaterialButton

import pl.norririo.library.view_utils_library.onClick
import pl.norririo.treespot.appQuest.R
import pl.norririo.treespot.questCommon.quest.QuestId
import pl.norririo.treespot.questCommon.quest.getQuestId

class ResetQuestDialog: DialogFragment() {

    /**
     * Set by the host; while it is null, tapping reset only dismisses the dialog.
     */
    var onResetClick: ((QuestId) -> Unit)? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val rootView = inflater.inflate(R.layout.dialog_reset_quest, container, false)
        return rootView
    }

    override fun onViewStateRestored(savedInstanceState: Bundle?) {
        super.onViewStateRestored(savedInstanceState)
        // Falls back to an invalid id when no quest id was passed in the arguments
        val questId = arguments?.getQuestId() ?: QuestId(-1)
        requireView().apply {
            findViewById<MaterialButton>(R.id.cancel_button).onClick {
                dismiss()
            }
            findViewById<ImageView>(R.id.close_button).onClick {
                dismiss()
            }
            findViewById<TextView>(R.id.reset_button).onClick {
                // The callback gets the id read when the listeners were wired, and runs before the
                // dialog is dismissed.
                onResetClick?.invoke(questId)
                dismiss()
            }
        }
    }

}
