/*
 * A text view styled in code with equal padding on every side, centred text and a minimum width,
 * so short status labels keep a steady size.
 */
package pl.norririo.treespot.appQuest.view

import android.annotation.SuppressLint
import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.widget.TextView

import pl.norririo.library.view_utils_library.dip

@SuppressLint("AppCompatCustomView")
class QuestStatusView(context: Context, attrs: AttributeSet?) :
    TextView(context, attrs) {

    init {
        // The value is computed once and then used for all four sides.
        context.dip(2).let { padding ->
            this.setPadding(padding, padding, padding, padding)
        }
        gravity = Gravity.CENTER
        minWidth = context.dip(100)
    }
}
