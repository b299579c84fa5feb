/*
 * Keeps one cloud view (a container shown above a map point) and the marker it is bound to. The
 * internal position setter controls visibility, and moveTo places the container on screen.
 * topMargin shifts the container vertically, and defaultTopMarginPolicy derives such a shift from
 * a marker icon. Instances are compared by tag alone.
 */
package pl.norririo.android_map_engine.cloud

import android.graphics.PointF
import android.view.ViewGroup
import pl.norririo.library.latLngAlt.LatLng
import pl.norririo.library.view_utils_library.hideView
import pl.norririo.library.view_utils_library.onClick
import pl.norririo.library.view_utils_library.showView
import pl.norririo.map_engine.marker.AnchorType
import pl.norririo.map_engine.marker.Marker

class CloudGroup internal constructor(
        val containerView: ViewGroup,
        val tag: String,
        val topMarginPolicy: (marker: Marker?) -> Int
) {
    internal var bindedMarker: Marker? = null

    internal var position: LatLng? = null
        set(value) {
            // A null position hides the container and any other value shows it, so visibility
            // always follows hasPosition.
            field = value
            if (value == null) containerView.hideView()
            else containerView.showView()
        }

    internal val hasPosition: Boolean get() = position != null

    internal var topMargin: Int = 0

    fun onClick(function: () -> Unit) {
        containerView.onClick { function() }
    }

    /**
     * Equality and hashCode use only tag, so two groups with different views but the same tag
     * count as equal.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is CloudGroup) return false
        if (tag != other.tag) return false
        return true
    }

    override fun hashCode(): Int {
        return tag.hashCode()
    }

    internal fun moveTo(point: PointF?) {
        if (point == null) return
        // The update is posted so that width and height are read after layout. For example, point
        // (100, 200) with width 80, height 60 and topMargin -10 gives x 60 and y 130.
        containerView.post {
            containerView.x = point.x - (containerView.width / 2).toFloat()
            containerView.y = point.y - containerView.height.toFloat() + topMargin.toFloat()
        }
    }

    /**
     * Returns true only when a marker is bound and is absent from remainingMarkers.
     */
    fun bindedMarkerDisappeared(remainingMarkers: List<Marker>): Boolean {
        return when (bindedMarker) {
            null -> false
            else -> remainingMarkers.contains(bindedMarker).not()
        }
    }

    companion object {

        val defaultTopMarginPolicy: (marker: Marker?) -> Int = { marker ->
            when {
                marker == null -> 0
                // Integer division applies here. An iconHeight of 90 gives -30 when the anchor is
                // centered and -60 otherwise.
                marker.anchorType == AnchorType.CENTERED -> -1 * (marker.iconHeight / 3)
                else -> -1 * (marker.iconHeight * 2 / 3)
            }
        }
    }
}
