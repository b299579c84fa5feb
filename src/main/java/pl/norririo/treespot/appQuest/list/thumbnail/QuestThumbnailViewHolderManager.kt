/*
 * Creates thumbnail quest rows. Every item reports view type 0, and each row inflates
 * row_thumbnail_quest unattached. The rows reuse QuestViewHolder, whose null checks let a layout
 * leave out the location block or the status badge.
 */
package pl.norririo.treespot.appQuest.list.thumbnail

import android.view.LayoutInflater
import android.view.ViewGroup
import pl.norririo.library.lists.recyclerView.normal.BaseViewHolder
import pl.norririo.library.lists.recyclerView.normal.ViewHolderManager
import pl.norririo.treespot.appQuest.R
import pl.norririo.treespot.appQuest.list.recyclerView.QuestViewHolder
import pl.norririo.treespot.questCommon.quest.Quest

class QuestThumbnailViewHolderManager : ViewHolderManager<Quest>() {
    override fun getType(item: Quest, position: Int) = 0

    override fun createViewHolder(
        viewType: Int,
        parent: ViewGroup,
        layoutInflater: LayoutInflater
    ): BaseViewHolder<Quest> {
        val view = layoutInflater.inflate(R.layout.row_thumbnail_quest, parent, false)
        return QuestViewHolder(view)
    }
}
