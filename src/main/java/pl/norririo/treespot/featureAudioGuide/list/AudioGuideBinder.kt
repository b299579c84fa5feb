/*
 * Fills one audio guide list row from an AudioListView. The title, action button and location
 * views are looked up once, when the binder is built. Each bind sets the title, makes the action
 * button report the row's item id through onItemSkip, and sets the distance. Any of the three
 * views may be missing from the layout, and then its step is simply skipped.
 */
package pl.norririo.treespot.featureAudioGuide.list

import android.view.View
import android.widget.TextView
import pl.norririo.library.units.distance.Distance
import pl.norririo.library.view_utils_library.onClick
import pl.norririo.treespot.appGuide.LocationView
import pl.norririo.treespot.featureAudioGuide.R
import pl.norririo.treespot.featureAudioGuide.list.viewData.AudioListView
import pl.norririo.treespot.guideCommon.item.ItemId

class AudioGuideBinder(itemView: View, private val onItemSkip: (ItemId) -> Unit) {
    private val title = itemView.findViewById<TextView?>(R.id.title)
    private val actionButton = itemView.findViewById<View?>(R.id.action_button)
    private val locationView = itemView.findViewById<LocationView?>(R.id.item_location_info)

    fun bind(entity: AudioListView) {
        setItemTitle(title, entity)
        setOnItemClick(actionButton, entity)
        rebindDistanceFromUser(entity.distanceFromUser)
    }

    /**
     * This is public so the distance alone can be refreshed without setting the title or click
     * action again. A null distance is passed to the location view as it is.
     */
    fun rebindDistanceFromUser(distanceFromUser: Distance?) {
        locationView?.setDistance(distanceFromUser)
    }

    private fun setItemTitle(titleTextView: TextView?, entity: AudioListView) {
        titleTextView?.text = entity.name
    }

    private fun setOnItemClick(skipView: View?, entity: AudioListView) {
        skipView?.let {
            it.onClick {
                onItemSkip(entity.itemId)
            }
        }
    }
}
