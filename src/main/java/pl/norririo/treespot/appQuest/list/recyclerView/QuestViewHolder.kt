/*
 * Fills one quest row from a Quest: the shared item loaders set the image, name, distance,
 * duration and location, and a status badge reflects the quest's progress. bind looks up every
 * view by id in itemView on each call, so one holder class can serve different row layouts. The
 * location block and the status badge are found with null checks, so a layout may leave them out.
 */
package pl.norririo.treespot.appQuest.list.recyclerView

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import pl.norririo.library.lists.recyclerView.normal.BaseViewHolder
import pl.norririo.library.photo_utils_library.Photo
import pl.norririo.library.view_utils_library.hideView
import pl.norririo.library.view_utils_library.showView
import pl.norririo.treespot.appQuest.R
import pl.norririo.treespot.appQuest.view.QuestStatusView
import pl.norririo.treespot.coretreespotbridge.multimedia.ImageSize
import pl.norririo.treespot.questCommon.quest.Quest
import pl.norririo.treespot.questCommon.quest.QuestProgress
import pl.norririo.treespot.treespotCommon.baseItem.loadItemDistance
import pl.norririo.treespot.treespotCommon.baseItem.loadItemDuration
import pl.norririo.treespot.treespotCommon.baseItem.loadItemImage
import pl.norririo.treespot.treespotCommon.baseItem.loadItemName
import pl.norririo.treespot.treespotCommon.baseItem.loadLocation

class QuestViewHolder(itemView: View) : BaseViewHolder<Quest>(itemView) {

    override fun bind(position: Int, entity: Quest) {
        loadItemImage(
            entity,
            itemView.findViewById<ImageView>(R.id.quest_photo),
            Photo.Resource(R.drawable.no_photo),
            ImageSize.MEDIUM
        )
        loadItemName(entity, itemView.findViewById<TextView>(R.id.quest_name))
        loadItemDistance(entity, itemView.findViewById<TextView>(R.id.quest_distance))
        loadItemDuration(entity, itemView.findViewById<TextView>(R.id.quest_duration))
        // The Boolean from loadLocation decides whether the whole location block is shown, and the
        // safe call skips layouts without item_location_info.
        if (loadLocation(entity,
                itemView.findViewById<TextView>(R.id.item_distance_text),
                itemView.findViewById<ImageView>(R.id.item_distance_arrow)
            )
        ) {
            itemView.findViewById<View>(R.id.item_location_info)?.showView()
        } else {
            itemView.findViewById<View>(R.id.item_location_info)?.hideView()
        }
        showProgress(itemView, entity.progress)
    }

    private fun showProgress(root: View, progress: QuestProgress) {
        // Returns early when the layout has no status badge, so the lookups in the branches below
        // never get null.
        if (root.findViewById<QuestStatusView>(R.id.quest_state) == null)
            return

        when (progress) {
            // Every branch sets the badge's visibility, so a reused row never keeps the visibility
            // or label of the quest it showed before.
            QuestProgress.Unknown -> {
                root.findViewById<QuestStatusView>(R.id.quest_state).hideView()
            }
            QuestProgress.NotStarted -> {
                root.findViewById<QuestStatusView>(R.id.quest_state).showView()
                root.findViewById<QuestStatusView>(R.id.quest_state).setText(R.string.msg_new)
            }
            is QuestProgress.Started -> {
                root.findViewById<QuestStatusView>(R.id.quest_state).showView()
                root.findViewById<QuestStatusView>(R.id.quest_state).setText(R.string.in_progress)
            }
            is QuestProgress.Finished -> {
                root.findViewById<QuestStatusView>(R.id.quest_state).showView()
                root.findViewById<QuestStatusView>(R.id.quest_state).setText(R.string.finished)
            }
        }
    }
}
