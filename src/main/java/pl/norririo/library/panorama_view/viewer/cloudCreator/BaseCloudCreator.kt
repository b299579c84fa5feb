/*
 * For each marker, builds a wrap-content TextView showing the marker's name, records it in the
 * inherited viewHashMap under the marker id and in viewClouds, and returns it.
 */
package pl.norririo.library.panorama_view.viewer.cloudCreator

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.TextView
import pl.norririo.library.panorama_view.model.raw.RawMarker

// Shows each marker as its name
open class BaseCloudCreator(private val context: Context?) : CloudCreator() {

    override fun createCloud(rawMarker: RawMarker): View {
        val view = TextView(context)
        view.text = rawMarker.name
        view.layoutParams = FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        viewHashMap[rawMarker.id] = view
        viewClouds.add(view)
        return view
    }
}
