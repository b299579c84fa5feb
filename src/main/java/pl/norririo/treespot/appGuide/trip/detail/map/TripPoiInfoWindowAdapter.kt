/*
 * Fills the info window for a marker with the trip point's photo and name. A URL photo is loaded
 * through the inherited loader with the marker passed along. Every other photo case shows the
 * no_photo drawable.
 */
package pl.norririo.treespot.appGuide.trip.detail.map

import android.content.Context
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import com.google.android.gms.maps.model.Marker

import library.admistad.pl.map_library.Clustering.AbstractClusterInfoAdapter

import pl.norririo.library.photo_utils_library.Photo
import pl.norririo.treespot.appGuide.R
import pl.norririo.treespot.coretreespotbridge.multimedia.ImageSize

class TripPoiInfoWindowAdapter(context: Context) : AbstractClusterInfoAdapter<IndexedPoi>(context) {

    /**
     * Inflated once and reused for every marker, so each call overwrites the previous item's image
     * and name. A null item leaves them as they were.
     */
    private var view: View? = null

    override fun getInfoWindow(marker: Marker, item: IndexedPoi?): View {
        if (view == null) {
            view = layoutInflater.inflate(R.layout.simple_info_window_row, null)
        }
        return view!!.also { view ->
            item?.let {
                val photo =
                    item.item.getPhoto(ImageSize.MEDIUM, Photo.Resource(R.drawable.no_photo))
                // Resolves to null for the Resource fallback or any non-URL photo, which sends
                // control to the else branch.
                val itemUrl = (photo as? Photo.Url)?.url
                val imageView = view.findViewById<ImageView>(R.id.item_image)
                if (itemUrl != null) {
                    loadImageFromUrl(
                        itemUrl,
                        imageView,
                        marker
                    )
                } else {
                    imageView.setImageResource(R.drawable.no_photo)
                }
                view.findViewById<TextView>(R.id.item_name).text = item.item.name
            }
        }
    }

    override fun getInfoContents(marker: Marker, itemFromMarker: IndexedPoi?): Nothing? {
        return null
    }
}
