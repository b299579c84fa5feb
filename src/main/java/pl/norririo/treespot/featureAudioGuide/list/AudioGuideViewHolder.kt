/*
 * Binds one audio guide row in a RecyclerView list. A full bind hands the main content to
 * AudioGuideBinder and fills the category icon, address and order number itself. A payload bind
 * only refreshes the distance from the user. Action button clicks go through the binder to
 * actionButtonClicked with the item's ItemId.
 */
package pl.norririo.treespot.featureAudioGuide.list

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import pl.norririo.framework.core_treespot_framework.configuration.TreespotApplication
import pl.norririo.library.lists.recyclerView.normal.BaseViewHolder
import pl.norririo.library.units.distance.Distance
import pl.norririo.library.view_utils_library.hideView
import pl.norririo.library.view_utils_library.showView
import pl.norririo.treespot.featureAudioGuide.R
import pl.norririo.treespot.featureAudioGuide.list.viewData.AudioListView
import pl.norririo.treespot.guideCommon.item.ItemId

open class AudioGuideViewHolder(itemView: View, private val actionButtonClicked: (ItemId) -> Unit) :
    BaseViewHolder<AudioListView>(
        itemView
    ) {

    /**
     * Open so subclasses can supply a different binder for the same item view.
     */
    protected open val audioGuideBinder = AudioGuideBinder(itemView) { actionButtonClicked(it) }

    override fun bind(position: Int, entity: AudioListView) {

        audioGuideBinder.bind(entity)
        bindCategory(entity.categoryId)
        bindAddress(entity.address)
        bindNumber(entity)
    }

    override fun bindWithPayload(position: Int, t: AudioListView, payloads: MutableList<Any>) {
        // The first payload holds the updated distance from the user
        val distanceFromUser =
            ((payloads[0] as ArrayList<Any>)[0] as? Distance)
        audioGuideBinder.rebindDistanceFromUser(distanceFromUser)
    }

    private fun bindNumber(entity: AudioListView) {
        // The ?. call skips layouts without this view; the text is the item's index as a plain
        // number.
        itemView.findViewById<TextView>(R.id.number_order)
            ?.text = entity.index.toString()
    }

    private fun bindCategory(id: Int) {
        itemView.findViewById<ImageView>(R.id.category_icon)?.let { imageView ->
            if (id != 0) {
                imageView.showView()
                TreespotApplication.imageManager.loadCategoryIcon(id, imageView)
            } else {
                imageView.hideView()
            }
        }
    }

    private fun bindAddress(address: String) {
        itemView.findViewById<TextView>(R.id.item_address)?.let {
            // An empty address hides the view rather than showing blank text.
            if (address.isNotEmpty()) {
                it.showView()
                it.text = address
            } else {
                it.hideView()
            }
        }
    }


}
