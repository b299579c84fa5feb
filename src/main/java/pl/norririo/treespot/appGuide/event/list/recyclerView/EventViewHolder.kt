/*
 * Binds one Event to a list row: category icon, main image, address, formatted date and name. The
 * optional views are looked up on each bind, so a layout without the date, address or category
 * view skips that field instead of failing.
 */
package pl.norririo.treespot.appGuide.event.list.recyclerView

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import pl.norririo.library.lists.recyclerView.normal.BaseViewHolder
import pl.norririo.treespot.appGuide.R
import pl.norririo.treespot.appGuide.event.detail.EventUtils
import pl.norririo.treespot.appGuideUi.item.loadItemImage
import pl.norririo.treespot.coretreespotbridge.multimedia.ImageSize
import pl.norririo.treespot.guideCommon.event.Event

class EventViewHolder(itemView: View) : BaseViewHolder<Event>(itemView) {

    override fun bind(position: Int, entity: Event) {
        val root = itemView

        loadCategoryImage(root, entity)
        loadItemImage(entity, root.findViewById(R.id.item_image))
        loadEventAddress(entity.address)
        // EventUtils combines the start and end dates into a single display string.
        loadEventDate(EventUtils.prepareEventDate(entity.startDate, entity.endDate))
        root.findViewById<TextView>(R.id.item_name).text = entity.name
        // Marking the name view selected is what lets a TextView with marquee ellipsizing scroll
        // its text.
        root.findViewById<TextView>(R.id.item_name).isSelected = true
    }

    /**
     * Shows the formatted event date, if the row has a date view.
     */
    private fun loadEventDate(stringDate: String) {
        itemView.findViewById<TextView>(R.id.event_date)?.text = stringDate
    }

    /**
     * Shows the event address, if the row has an address view.
     */
    private fun loadEventAddress(address: String) {
        itemView.findViewById<TextView>(R.id.event_address)?.text = address
    }

    /**
     * Small category icon.
     */
    private fun loadCategoryImage(root: View, entity: Event) {
        // Returns early when the row has no category image view, so no image load starts for it.
        if (root.findViewById<ImageView>(R.id.item_category_image) == null) return

        entity.getCategoryPhoto(ImageSize.MEDIUM)
            .load(root.findViewById(R.id.item_category_image))
            .loadInto(root.findViewById<ImageView>(R.id.item_category_image))
    }

}
