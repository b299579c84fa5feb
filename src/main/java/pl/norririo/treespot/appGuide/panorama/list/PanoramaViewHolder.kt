/*
 * Binds one Panorama entity to an inflated list row, filling its image, category image, name,
 * distance, location info and city views. bind delegates each part to a helper, and each helper
 * either shows a value or hides its view. Rows are reused for other items, so every bind has to
 * set each view's visibility again. The private View properties at the end look up the row's views
 * by id on every access.
 */
package pl.norririo.treespot.appGuide.panorama.list

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import pl.norririo.library.android_utils_library.location.toLatLngAlt
import pl.norririo.library.coroutineLocation.provider.getLastCachedLocation
import pl.norririo.library.coroutineLocation.state.LocationState
import pl.norririo.library.lists.recyclerView.normal.BaseViewHolder
import pl.norririo.library.view_utils_library.hideView
import pl.norririo.library.view_utils_library.setVisibilityBoolean
import pl.norririo.treespot.appGuide.R
import pl.norririo.treespot.appGuide.panorama.Panorama
import pl.norririo.treespot.appGuideUi.item.loadItemImage
import pl.norririo.treespot.coretreespotbridge.multimedia.ImageSize
import pl.norririo.treespot.treespotCommon.baseItem.loadItemName
import pl.norririo.treespot.treespotCommon.baseItem.loadLocation

class PanoramaViewHolder(itemView: View) : BaseViewHolder<Panorama>(itemView) {

    override fun bind(position: Int, entity: Panorama) {

        itemView.apply {
            loadItemImage(entity, item_image)
            loadCategoryImage(entity)
            loadItemName(entity, item_name)
            loadLocation(entity.position, item_distance_text, item_distance_arrow)
            // The location info view is shown only when the last cached location is a
            // LocationState.Success whose location converts to a non-null LatLngAlt, and the
            // entity also has a position. For example, any cached state other than Success yields
            // false, so the view stays hidden even for a positioned panorama.
            item_location_info.setVisibilityBoolean(
                getLastCachedLocation().let { it as? LocationState.Success }
                    ?.location?.toLatLngAlt() != null
                        && entity.hasPosition
            )
            loadItemCity(entity, item_city)
        }

    }

    private fun View.loadCategoryImage(entity: Panorama) {
        // If the row layout has no category image view, the method returns before any photo
        // request is built.
        findViewById<ImageView>(R.id.item_category_image)
            ?: return
        // The request asks for the category photo at ImageSize.MEDIUM and is then loaded into the
        // same category image view.
        val request = entity.getCategoryPhoto(ImageSize.MEDIUM)
            .load(findViewById<ImageView>(R.id.item_category_image))
        request.loadInto(findViewById<ImageView>(R.id.item_category_image))
    }

    private fun loadItemCity(
        entity: Panorama,
        itemCity: TextView?
    ) {
        // A null TextView means there is nothing to bind, so the method returns quietly.
        if (itemCity == null) return
        val city = entity.cityName
        // A null city hides the view. The non-null branch below sets VISIBLE again because a
        // reused row may have been hidden for an earlier item.
        if (city == null) {
            itemCity.hideView()
            return
        }
        itemCity.visibility = View.VISIBLE
        // An empty city still leaves the view visible, with blank text.
        if (city.isNotEmpty()) {
            itemCity.text = city
        } else {
            itemCity.text = ""
        }
    }


}

/**
 * Each of these properties calls findViewById on every access. None of them caches the result.
 */
private val android.view.View.item_city: android.widget.TextView get() = findViewById(R.id.item_city)
private val android.view.View.item_image: android.widget.ImageView get() = findViewById(R.id.item_image)
private val android.view.View.item_location_info: android.view.View get() = findViewById(R.id.item_location_info)
private val android.view.View.item_name: android.widget.TextView get() = findViewById(R.id.item_name)
private val android.view.View.item_distance_text: android.widget.TextView get() = findViewById(R.id.item_distance_text)
private val android.view.View.item_distance_arrow: android.widget.ImageView get() = findViewById(R.id.item_distance_arrow)
