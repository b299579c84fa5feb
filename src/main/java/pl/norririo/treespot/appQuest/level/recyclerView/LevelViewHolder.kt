/*
 * Binds one QuestLevel to a row view by handing the entity and the row's image and name views to
 * the shared loadItemImage and loadItemName helpers, then writing its minFinishedGames count as
 * text.
 */
package pl.norririo.treespot.appQuest.level.recyclerView

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import pl.norririo.library.lists.recyclerView.normal.BaseViewHolder
import pl.norririo.library.photo_utils_library.Photo
import pl.norririo.treespot.appQuest.R
import pl.norririo.treespot.coretreespotbridge.multimedia.ImageSize
import pl.norririo.treespot.questCommon.questLevel.QuestLevel
import pl.norririo.treespot.treespotCommon.baseItem.Named
import pl.norririo.treespot.treespotCommon.baseItem.Photographed
import pl.norririo.treespot.treespotCommon.baseItem.loadItemImage
import pl.norririo.treespot.treespotCommon.baseItem.loadItemName

class LevelViewHolder(itemView: View) : BaseViewHolder<QuestLevel>(itemView) {

    override fun bind(position: Int, entity: QuestLevel) {
        // The image call also gets the no_photo drawable resource and ImageSize.MEDIUM as its last
        // two arguments.
        loadItemImage(
            entity,
            itemView.findViewById<ImageView>(R.id.level_photo),
            Photo.Resource(R.drawable.no_photo),
            ImageSize.MEDIUM
        )

        loadItemName(entity, itemView.findViewById<TextView>(R.id.level_name))

        // Shown as plain digits, so a value of 3 appears as "3". Every view is looked up by id on
        // each bind rather than cached.
        itemView.findViewById<TextView>(R.id.games).text = entity.minFinishedGames.toString()
    }
}
