/*
 * A CheckedTextView that flips its checked state on each click. It then reports the new state
 * through onUserChangeCheck.
 */
package pl.norririo.treespot.appGuideUi.checkableText

import android.content.Context
import android.util.AttributeSet
import android.widget.CheckedTextView
import pl.norririo.library.view_utils_library.onClick

class CheckableText @JvmOverloads constructor(
    context: Context, attrs: AttributeSet?
) : CheckedTextView(context, attrs) {

    /**
     * Fired only from clicks, not when isChecked is set in code; null means no listener.
     */
    var onUserChangeCheck: ((Boolean) -> Unit)? = null

    init {
        onClick {
            isChecked = !isChecked
            onUserChangeCheck?.invoke(isChecked)
        }
    }
}
