/*
 * A generic dialog built from a DialogInfo that init places in its arguments. onViewCreated fills
 * in the title, text, buttons and image. The left button calls leftButtonListener with a map,
 * while the right and close buttons call rightButtonListener, and each of these dismisses the
 * dialog. leftButtonInvoke records whether the left button was pressed and survives recreation.
 * This lets onDestroy report, through leftButtonListener with an empty map, a PASSWORD dialog that
 * closed without a left click. The listeners are plain fields and are not saved.
 */
package pl.norririo.framework.treespot_quest_framework.defaultImplementation.game.quest.dialog

import android.graphics.Color
import android.os.Bundle
import android.text.SpannableString
import android.text.SpannableStringBuilder
import android.text.style.ForegroundColorSpan
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.fragment.app.DialogFragment

import pl.norririo.framework.treespot_quest_framework.R
import pl.norririo.library.view_utils_library.onClick

class DialogManager : DialogFragment() {

    /**
     * Becomes true on a left click. onSaveInstanceState stores it and onViewCreated restores it.
     */
    internal var leftButtonInvoke: Boolean = false


    /**
     * Receives questArgument mapped to the quest for RESET_GAME dialogs, and an empty map
     * otherwise. onDestroy also calls it for PASSWORD dialogs.
     */
    var leftButtonListener: ((Map<String, Any>) -> Unit)? = null
    var rightButtonListener: (() -> Unit)? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.quest_dialog_manager, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        savedInstanceState?.let {
            // This is restored before the clicks are wired, so onDestroy sees the value from
            // before recreation.
            leftButtonInvoke = it.getBoolean(leftButtonInvokeArgument, false)
        }
        // Without a DialogInfo the whole block is skipped, and only the right and close buttons
        // get click handlers.
        getType()?.apply {
            view!!.findViewById<TextView>(R.id.title).text = context!!.getString(title)
            text?.apply {
                view!!.findViewById<TextView>(R.id.text).text = context!!.getString(this)
            }
            // For PASSWORD dialogs, the coloured password at 24dp replaces any text set above.
            if (dialogType is DialogType.PASSWORD) {
                view!!.findViewById<TextView>(R.id.text).setTextSize(TypedValue.COMPLEX_UNIT_DIP, 24f)
                view!!.findViewById<TextView>(R.id.text).setText(preparePassword(dialogType.newPassword, dialogType.oldPassword), TextView.BufferType.SPANNABLE)
            }
            val leftButtonText = view!!.findViewById<TextView>(R.id.left_button)
            leftButtonText.text = context!!.getString(left)
            // Both let and apply return non-null values here, so each ?: branch runs only when
            // right or image is null, hiding that view.
            right?.let { rightText ->
                view!!.findViewById<TextView>(R.id.right_button).apply {
                    visibility = View.VISIBLE
                    text = this@DialogManager.context!!.getString(rightText)
                }
            } ?: apply {
                view!!.findViewById<TextView>(R.id.right_button).apply {
                    visibility = View.GONE
                }
            }
            image?.apply {
                view!!.findViewById<ImageView>(R.id.image).visibility = View.VISIBLE
                view!!.findViewById<ImageView>(R.id.image).setImageResource(this)
            } ?: apply {
                view!!.findViewById<ImageView>(R.id.image).visibility = View.GONE
            }
            leftButtonText.onClick {
                leftButtonListener?.invoke(if (dialogType is DialogType.RESET_GAME) {
                    mapOf(questArgument to dialogType.quest)
                } else {
                    mapOf()
                })
                // This is set before dismiss(), so onDestroy does not call the listener a second
                // time.
                leftButtonInvoke = true
                dismiss()
            }
        }

        // Wired even without a DialogInfo. The right button and the close button behave the same
        // way.
        view!!.findViewById<TextView>(R.id.right_button).onClick {
            rightButtonListener?.invoke()
            dismiss()
        }
        // If the layout has no close_button, nothing is wired.
        view?.findViewById<View>(R.id.close_button)?.onClick {
            rightButtonListener?.invoke()
            dismiss()
        }
    }

    /**
     * Returns null when there are no arguments or the key is missing.
     */
    fun getType(): DialogInfo? {
        return arguments?.getParcelable(dialogArgument)
    }

    // Gray for characters unchanged from the old password, green for the changed ones.
    private fun preparePassword(newPassword: String, oldPassword: String): SpannableStringBuilder {
        val builder = SpannableStringBuilder()
        // j walks oldPassword in step with newPassword, and getOrNull gives null beyond its end.
        // For old "abcd" and new "abxde", a, b and d are gray, while x and the extra e are green.
        var j = 0
        for (char in newPassword) {
            val defaultChar = oldPassword.getOrNull(j++)
            val spannable = SpannableString(char.toString())
            if (char == defaultChar) {
                spannable.setSpan(ForegroundColorSpan(Color.GRAY), 0, spannable.length, 0)
            } else {
                spannable.setSpan(ForegroundColorSpan(Color.GREEN), 0, spannable.length, 0)
            }
            builder.append(spannable)
        }
        return builder
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putBoolean(leftButtonInvokeArgument, leftButtonInvoke)
    }

    override fun onDestroy() {
        super.onDestroy()
        val type = getType()
        // A PASSWORD dialog closed in any way other than the left button still calls
        // leftButtonListener, with an empty map.
        if (type?.dialogType is DialogType.PASSWORD && leftButtonInvoke.not()) {
            leftButtonListener?.invoke(mapOf())
        }
    }

    companion object {
        /**
         * Bundle keys. dialogArgument holds the DialogInfo and leftButtonInvokeArgument holds the
         * saved flag.
         */
        internal const val dialogArgument = "dialogType"
        internal const val leftButtonInvokeArgument = "leftButtonInvokeArgument"
        const val questArgument = "questArgument"

        /**
         * getType reads the DialogInfo back from the arguments under dialogArgument.
         */
        fun init(dialogInfo: DialogInfo): DialogManager {
            val manager = DialogManager()
            val arguments = Bundle()
            arguments.putParcelable(dialogArgument, dialogInfo)
            manager.arguments = arguments
            return manager
        }
    }
}
