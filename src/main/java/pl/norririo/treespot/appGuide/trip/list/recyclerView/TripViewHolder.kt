/*
 * Binds one Trip to a row_trip list row by looking up each child view by id and filling it from
 * the entity. The category image, trip distance and duration are set first, then the item image,
 * name and location, and finally the name view is marked selected. The distance and duration
 * labels are shown only for positive values, so a rebound row never keeps a previous trip's text
 * visible.
 */
package pl.norririo.treespot.appGuide.trip.list.recyclerView

import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.appcompat.widget.AppCompatTextView

import pl.norririo.library.lists.recyclerView.normal.BaseViewHolder
import pl.norririo.library.units.duration.extensions.toStringMinute
import pl.norririo.library.view_utils_library.evanesceView
import pl.norririo.library.view_utils_library.hideView
import pl.norririo.library.view_utils_library.showView
import pl.norririo.treespot.appGuide.R
import pl.norririo.treespot.appGuideUi.item.loadItemImage
import pl.norririo.treespot.coretreespotbridge.multimedia.ImageSize
import pl.norririo.treespot.guideCommon.trip.Trip
import pl.norririo.treespot.treespotCommon.baseItem.loadItemName
import pl.norririo.treespot.treespotCommon.baseItem.loadLocation

class TripViewHolder(
    itemView: View,
) : BaseViewHolder<Trip>(itemView) {

    override fun bind(
        position: Int,
        entity: Trip,
    ) {
        itemView.apply {
            // The category image loads only if the row layout contains that view.
            loadCategoryImage(itemView, entity)
            loadTripAttributes(itemView, entity)

            loadItemImage(entity, itemView.findViewById((R.id.item_image)))
            loadItemName(entity, itemView.findViewById(R.id.item_name))
            loadLocation(
                entity, distanceText = itemView.findViewById(R.id.item_distance_text),
                distanceArrow = itemView.findViewById(R.id.item_distance_arrow)
            )

            itemView.findViewById<TextView>(R.id.item_name).isSelected = true
        }
    }

    private fun loadTripAttributes(
        itemView: View,
        item: Trip,
    ) {

        // A distance of 0 m or less hides the length label instead of showing an empty or zero
        // value.
        if (item.distance.inMeters > 0) {
            item.distance.toStringKmMetres().let { distance ->
                itemView.findViewById<AppCompatTextView?>(R.id.trip_length)?.text = distance
                itemView.findViewById<AppCompatTextView?>(R.id.trip_length)?.showView()

            }
        } else itemView.findViewById<AppCompatTextView>(R.id.trip_length).hideView()

        // inWholeSeconds truncates, so a duration of 900 ms gives 0 and the label is evanesced
        // like an empty duration.
        if(item.duration.inWholeSeconds>0){
            itemView.findViewById<AppCompatTextView>(R.id.trip_duration).text = item.duration.toStringMinute()
            itemView.findViewById<AppCompatTextView>(R.id.trip_duration).showView()
        } else itemView.findViewById<AppCompatTextView>(R.id.trip_duration).evanesceView()


    }

    private fun loadCategoryImage(
        itemView: View,
        item: Trip,
    ) {
        // A layout without item_category_image returns null here, and the load is skipped.
        if (itemView.findViewById<ImageView>(R.id.item_category_image) != null)
            item.getCategoryPhoto(ImageSize.MEDIUM).load(itemView.findViewById(R.id.item_category_image)).loadInto(itemView.findViewById(R.id.item_category_image))
    }
}
