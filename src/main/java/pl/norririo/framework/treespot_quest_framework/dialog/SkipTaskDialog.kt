/*
 * Asks the user to confirm skipping a task, filling the shared quest_dialog_manager layout with
 * the skip texts and hiding its image. Yes runs skipTask and then dismisses; no and the close
 * button only dismiss.
 */
package pl.norririo.framework.treespot_quest_framework.dialog

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.fragment.app.DialogFragment

import pl.norririo.framework.treespot_quest_framework.R
import pl.norririo.library.view_utils_library.onClick

class SkipTaskDialog : DialogFragment() {

    /**
     * Set by whoever shows the dialog; it isn't stored in the arguments, so a dialog the fragment
     * manager recreates has it null and yes only closes.
     */
    var skipTask: (() -> Unit)? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.quest_dialog_manager, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        view.findViewById<TextView>(R.id.title).setText(R.string.skip)
        view.findViewById<TextView>(R.id.text).setText(R.string.msg_quest_question_skip_task)
        view.findViewById<View>(R.id.image).visibility = View.GONE
        view.findViewById<TextView>(R.id.left_button).apply {
            setText(R.string.yes)
            onClick {
                skipTask?.invoke()
                dismiss()
            }
        }
        view.findViewById<TextView>(R.id.right_button).apply {
            setText(R.string.no)
            onClick { dismiss() }
        }
        view.findViewById<View>(R.id.close_button).onClick { dismiss() }
    }
}
