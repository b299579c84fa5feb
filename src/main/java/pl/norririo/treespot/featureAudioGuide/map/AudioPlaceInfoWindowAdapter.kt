/*
 * Builds the info window shown for a clustered audio marker and fills it with the place name of
 * the item behind the marker.
 */
package pl.norririo.treespot.featureAudioGuide.map

import android.content.Context
import android.view.View
import android.widget.TextView

import com.google.android.gms.maps.model.Marker

import library.admistad.pl.map_library.Clustering.AbstractClusterInfoAdapter

import pl.norririo.treespot.featureAudioGuide.R

class AudioPlaceInfoWindowAdapter(context: Context) : AbstractClusterInfoAdapter<AudioMarker>(context) {

    /**
     * One cached row view is shared by all markers, so each call overwrites the text set for the
     * previous marker.
     */
    private var view: View? = null

    /**
     * No contents view is supplied here; the window comes whole from getInfoWindow.
     */
    override fun getInfoContents(marker: Marker, itemFromMarker: AudioMarker?): View? {
        return null
    }

    override fun getInfoWindow(marker: Marker, itemFromMarker: AudioMarker?): View {
        // The row view is inflated once and reused for every marker
        if (view == null) {
            view = layoutInflater.inflate(R.layout.audioguide_info_window_row, null)
        }
        // Not null here, because it was assigned just above when missing.
        val localView = view!!

        // With no item for the marker, the cached view is returned with the text it last held.
        itemFromMarker?.let {audioMarker ->
            localView.findViewById<TextView>(R.id.place_name)?.let {placeNameView ->
                placeNameView.text = audioMarker.placeName
            }
        }
        return localView
    }

}
