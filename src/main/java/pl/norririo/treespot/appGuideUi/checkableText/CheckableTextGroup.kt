/*
 * Makes a vertical list of CheckableText children behave like a radio group. Each child added
 * through the one-argument addView is recorded and given a click listener. When a user checks one,
 * or one is added already checked, every other recorded child is unchecked and checked points to
 * it.
 */
package pl.norririo.treespot.appGuideUi.checkableText

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.LinearLayout

class CheckableTextGroup(context: Context, attributeSet: AttributeSet?) :
    LinearLayout(context, attributeSet) {
    private val checkableTextList = mutableListOf<CheckableText>()
    /**
     * The last child selected through the group; unchecking it by click leaves this unchanged.
     */
    var checked: CheckableText? = null

    init {
        orientation = VERTICAL
    }

    /**
     * Only this overload records children; the other addView overloads inherited from ViewGroup do
     * not.
     */
    override fun addView(child: View) {
        if (child is CheckableText) {
            onNewViewAdded(child)
            super.addView(child)
        } else {
            throw IllegalArgumentException("CheckableTextGroup accept only ${CheckableText::class.simpleName}")
        }
    }

    private fun onNewViewAdded(view: CheckableText) {
        checkableTextList.add(view)
        // Replaces any listener the child already had.
        view.onUserChangeCheck = {
            if (it) {
                selectChecked(this, view)
            }
        }
        if (view.isChecked) {
            selectChecked(this, view)
        }
    }

    private fun selectChecked(group: CheckableTextGroup, checked: CheckableText) {
        group.apply {
            resetOthers(checked)
            this.checked = checked
        }
    }

    private fun resetOthers(checkableText: CheckableText) {
        // Setting isChecked here does not fire onUserChangeCheck, so the reset cannot recurse.
        checkableTextList.filter { it != checkableText }.toList().forEach { it.isChecked = false }
    }

}
