/*
 * Builds LevelViewHolder rows from the row_level layout, and reports a single view type for every
 * QuestLevel.
 */
package pl.norririo.treespot.appQuest.level.recyclerView

import android.view.LayoutInflater
import android.view.ViewGroup
import pl.norririo.library.lists.recyclerView.normal.BaseViewHolder
import pl.norririo.library.lists.recyclerView.normal.ViewHolderManager
import pl.norririo.treespot.appQuest.R
import pl.norririo.treespot.questCommon.questLevel.QuestLevel

class LevelViewHolderManager : ViewHolderManager<QuestLevel>() {

    override fun createViewHolder(
        viewType: Int,
        parent: ViewGroup,
        layoutInflater: LayoutInflater
    ): BaseViewHolder<QuestLevel> {
        // attachToRoot is false, so the view gets the parent's layout params but adding it is left
        // to the list.
        return layoutInflater.inflate(R.layout.row_level, parent, false).let { view ->
            LevelViewHolder(view)
        }
    }

    /**
     * Constant for every item and position; createViewHolder ignores viewType.
     */
    override fun getType(item: QuestLevel, position: Int) = 0
}
