/*
 * Builds the view for each panorama marker cloud. It inflates a custom layout, sizes it in
 * proportion to the panorama view's current size, then registers it in the base creator's map
 * (keyed by marker id) and list.
 */
package pl.norririo.framework.treespot_quest_framework.custom_fragment.panorama

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout

import pl.norririo.framework.treespot_quest_framework.R
import pl.norririo.library.panorama_view.PanoramaView
import pl.norririo.library.panorama_view.model.raw.RawMarker
import pl.norririo.library.panorama_view.viewer.cloudCreator.BaseCloudCreator

class QuestCloudCreator(
    private val context: Context,
    private val panoramaView: PanoramaView,
    val height: Float,
    val width: Float,
    private val photoHeight: Float
) : BaseCloudCreator(context) {

    override fun createCloud(rawMarker: RawMarker): View {
        val view = LayoutInflater.from(context).inflate(R.layout.custom_cloud,null)
        // Both ratios divide by a quarter of photoHeight. With photoHeight 2000 and height 100 the
        // ratio is 0.2, so a 1000 px tall panorama gives a 200 px cloud. Before the panorama is
        // laid out its size is 0, so the cloud would also be 0.
        val heightRatio = height / (photoHeight / 4)
        val widthRatio = width / (photoHeight / 4)

        val panoramaHeight = panoramaView.height
        val panoramaWidth = panoramaView.width

        // Set explicitly because inflating with a null parent leaves the view without the root's
        // layout params.
        view.layoutParams = FrameLayout.LayoutParams((widthRatio * panoramaWidth).toInt(), (heightRatio * panoramaHeight).toInt())

        viewHashMap[rawMarker.id] = view
        viewClouds.add(view)
        return view
    }
}
