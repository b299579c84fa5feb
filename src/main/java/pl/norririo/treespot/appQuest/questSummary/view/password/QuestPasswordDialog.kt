/*
 * Reads the letters to show and the expected answer from the fragment arguments. On confirm it
 * compares the typed text with the answer. On a match it calls the listener and closes; on a
 * mismatch it marks the input with an error and stays open.
 */
package pl.norririo.treespot.appQuest.questSummary.view.password

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import pl.norririo.library.view_utils_library.onClick
import pl.norririo.treespot.appQuest.R

// Lets the player fill in the missing letters of the quest password from the collected ones
class QuestPasswordDialog : DialogFragment() {

    data class QuestPassword(val password: String, val fullPassword: String)

    /**
     * Held only in the fragment instance, so it is lost if the dialog is recreated and has to be
     * set again.
     */
    private var passwordListener: ((QuestPassword) -> Unit)? = null

    fun setPasswordListener(listener: (QuestPassword) -> Unit) {
        passwordListener = listener
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.dialog_quest_password, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Missing arguments become empty strings; with an empty fullPassword only blank input
        // matches.
        val password = arguments?.getString("PasswordDialog_password").orEmpty()
        val fullPassword = arguments?.getString("PasswordDialog_fullPassword").orEmpty()
        view.findViewById<TextView>(R.id.password_letters).text = password
        view.findViewById<TextView>(R.id.confirm_button).onClick {
            val typed = view.findViewById<EditText>(R.id.password_input).text.toString().trim()
            // Surrounding spaces are trimmed and case is ignored, so " Oak " matches "OAK".
            if (typed.equals(fullPassword, ignoreCase = true)) {
                // Both fields carry fullPassword, so the listener does not receive the shown
                // letters.
                passwordListener?.invoke(QuestPassword(fullPassword, fullPassword))
                dismiss()
            } else {
                view.findViewById<EditText>(R.id.password_input).error = getString(R.string.quest_answer_failure)
            }
        }
    }
}
