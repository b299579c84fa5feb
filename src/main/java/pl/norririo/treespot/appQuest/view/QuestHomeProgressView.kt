/*
 * A constraint layout that fills itself with the quest home progress layout as soon as it is
 * constructed.
 */
package pl.norririo.treespot.appQuest.view

import android.content.Context
import android.util.AttributeSet

import androidx.constraintlayout.widget.ConstraintLayout

import pl.norririo.library.view_utils_library.layoutInflater
import pl.norririo.treespot.appQuest.R

class QuestHomeProgressView(context: Context, attrs: AttributeSet?) :
    ConstraintLayout(context, attrs) {

    init {
        // With attachToRoot set to true, the inflated views become direct children of this layout.
        layoutInflater.inflate(R.layout.view_quest_home_progress, this, true)
    }
}
