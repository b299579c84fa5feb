/*
 * Builds the info window for a Poi marker. A single row view is inflated on first use and reused
 * after that. It shows the item's name and, when the item's medium photo is a URL, that image. The
 * ClusterItem overrides cast to Poi and delegate to the Poi overloads, and getInfoContents always
 * returns null.
 */
package pl.norririo.treespot.appMap.poi

import android.content.Context
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import com.google.android.gms.maps.model.Marker

import library.admistad.pl.map_library.Clustering.AbstractClusterInfoAdapter
import library.admistad.pl.map_library.Clustering.ClusterItem

import pl.norririo.library.photo_utils_library.Photo
import pl.norririo.library.view_utils_library.hideView
import pl.norririo.library.view_utils_library.showView
import pl.norririo.treespot.appMap.R
import pl.norririo.treespot.coretreespotbridge.multimedia.ImageSize

class PoiInfoWindowAdapter(context: Context) : AbstractClusterInfoAdapter<ClusterItem>(context) {

    /**
     * Cached row view; each call rewrites its fields for the current item.
     */
    private var view: View? = null

    override fun getInfoWindow(marker: Marker, item: ClusterItem?): View? {
        // A non-null item that is not a Poi makes this cast throw ClassCastException.
        return getInfoWindow(marker, item as Poi?)
    }

    override fun getInfoContents(marker: Marker, item: ClusterItem?): View? {
        return getInfoContents(marker, item as Poi?)
    }

    /**
     * When item is null, the view is returned as it was last filled.
     */
    fun getInfoWindow(marker: Marker, item: Poi?): View {
        if (view == null) {
            view = layoutInflater.inflate(R.layout.simple_info_window_row, null)
        }
        val view = view!!
        item?.let { poi ->
            val photo = poi.item.getPhoto(
                size = ImageSize.MEDIUM,
                noPhoto = Photo.Resource(R.drawable.no_photo)
            )
            // Only Photo.Url yields something to load. The no_photo resource fallback, and any
            // other kind, leave url null, so the image is hidden.
            val url = if (photo is Photo.Url) {
                photo
            } else {
                null
            }

            view.findViewById<ImageView>(R.id.item_image).let {
                // A null or empty URL hides the image view. Otherwise the marker is passed to
                // loadImageFromUrl together with the view.
                if ((url?.url ?: "").isNotEmpty()) {
                    loadImageFromUrl(url!!.url, it, marker)
                    it.showView()
                } else {
                    it.hideView()
                }
            }

            view.findViewById<TextView>(R.id.item_name).text = poi.item.name

        }
        return view
    }

    fun getInfoContents(marker: Marker, itemFromMarker: Poi?): View? {
        return null
    }

}
