/*
 * Builds the Google Maps icon for each single audio-guide marker: a plain drawable once the marker
 * is visited, otherwise a drawable labelled with the marker's position, then wraps the bitmap as a
 * descriptor.
 */
package pl.norririo.treespot.featureAudioGuide.map

import android.content.Context
import android.graphics.Color
import com.google.android.gms.maps.model.BitmapDescriptor
import com.google.android.gms.maps.model.BitmapDescriptorFactory
import library.admistad.pl.map_library.Clustering.DefaultIconGenerator
import pl.norririo.framework.treespot_audioguide_framework.MarkerUtils
import pl.norririo.treespot.featureAudioGuide.R

class AudioGuideIconGenerator(val context: Context, val textSize: Int) :
    DefaultIconGenerator<AudioMarker>(context) {
    override fun getClusterItemIcon(clusterItem: AudioMarker): BitmapDescriptor {
        val markerIcon = if (clusterItem.visited) {
            MarkerUtils.createMarkerOption(
                context = context,
                res = R.drawable.marker_audio_guide_visited
            )
        } else {
            // Unvisited markers show their position value as white text, drawn at size 16.
            MarkerUtils.createTextMarkerOption(
                context = context,
                index = clusterItem.position,
                res = R.drawable.marker_audio_guide_normal,
                textColor = Color.WHITE,
                textSize = 16
            )
        }
        // The !! throws a NullPointerException when MarkerUtils returns no bitmap.
        return BitmapDescriptorFactory.fromBitmap(markerIcon!!)
    }
}
