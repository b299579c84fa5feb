/*
 * Binds one Place to a list row by loading its image, category photo, name, distance and city into
 * the row's views. The distance marker is shown only when a successful cached device location
 * exists and the place has a position. Views that a row layout lacks are skipped rather than
 * failing.
 */
package pl.norririo.treespot.appGuide.place.list.recyclerView

import android.view.View
import android.widget.ImageView
import android.widget.TextView

import pl.norririo.library.android_utils_library.location.toLatLngAlt
import pl.norririo.library.coroutineLocation.provider.getLastCachedLocation
import pl.norririo.library.coroutineLocation.state.LocationState
import pl.norririo.library.lists.recyclerView.normal.BaseViewHolder
import pl.norririo.library.view_utils_library.setVisibilityBoolean
import pl.norririo.treespot.appGuide.R
import pl.norririo.treespot.appGuideUi.item.loadItemImage
import pl.norririo.treespot.coretreespotbridge.multimedia.ImageSize
import pl.norririo.treespot.guideCommon.place.Place
import pl.norririo.treespot.treespotCommon.baseItem.loadItemName
import pl.norririo.treespot.treespotCommon.baseItem.loadLocation

class PlaceViewHolder(itemView: View) :
		BaseViewHolder<Place>(itemView) {

	override fun bind(position: Int, entity: Place) {
		with(itemView) {
			loadItemImage(entity, findViewById(R.id.item_image))
			loadCategoryImage(entity)
			loadItemName(entity, findViewById(R.id.item_name))
			loadLocation(
				entity.position,
				findViewById(R.id.item_distance_text),
				findViewById(R.id.item_distance_arrow),
			)
			// The cached state is used only when it is a Success; any other state gives a null
			// location, so no location request is made while binding.
			val location = (getLastCachedLocation() as? LocationState.Success)
				?.location
				?.toLatLngAlt()
			// For example, a place without a position hides the marker even when the device
			// location is known.
			val hasLocation = location != null && entity.hasPosition
			val showMarker = findViewById<View>(R.id.item_location_info)
			showMarker.setVisibilityBoolean(hasLocation)
			loadItemCity(entity, findViewById(R.id.item_city))
		}
	}

	private fun View.loadCategoryImage(placeOverlay: Place) {
		// Rows whose layout has no category image view return here before any photo is requested.
		findViewById<ImageView>(R.id.item_category_image) ?: return
		placeOverlay.getCategoryPhoto(ImageSize.MEDIUM)
			.load(findViewById(R.id.item_category_image))
			.loadInto(findViewById(R.id.item_category_image))
	}

	private fun loadItemCity(placeOverlay: Place, itemCity: TextView?) {
		itemCity ?: return
		if (placeOverlay.cityName.isNotEmpty()) {
			itemCity.text = placeOverlay.cityName
		} else {
			// Rows are reused, so the text is reset and a previous place's city does not stay
			// visible.
			itemCity.text = ""
		}
	}
}
