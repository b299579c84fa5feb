package pl.norririo.treespot.guideCommon.cumulativeMap

import android.os.Parcelable
import kotlinx.parcelize.Parcelize
import pl.norririo.library.latLngAlt.LatLngAlt
import pl.norririo.map_engine.cameraUpdate.CameraPositionUpdate
import pl.norririo.treespot.coretreespotbridge.map.MapSegment

/** Where the cumulative map's camera goes once its content is loaded. */
sealed class CumulativeMapAnimatePolicy : Parcelable {

    @Parcelize
    data class ToAll(
        val padding: Int,
        val maxZoom: Double,
        val animate: Boolean
    ) : CumulativeMapAnimatePolicy()

    /** Fits the loaded points; a single point is shown at [maxZoom]. */
    @Parcelize
    data class ToPois(
        val padding: Int,
        val maxZoom: Double,
        val animate: Boolean
    ) : CumulativeMapAnimatePolicy() {

        fun createCameraUpdate(pois: List<LatLngAlt>): CameraPositionUpdate =
            if (pois.size == 1) {
                CameraPositionUpdate.ToPointZoom(position = pois.first(), zoom = maxZoom, animate = animate)
            } else {
                CameraPositionUpdate.ToPointList(points = pois, padding = padding, animate = animate)
            }
    }

    /** Fits the loaded route segments with [_paddingPx] of padding. */
    @Parcelize
    data class ToRouteNetwork(
        val _paddingPx: Int,
        val _canZoomIn: Boolean
    ) : CumulativeMapAnimatePolicy() {

        fun createCameraUpdate(segments: List<MapSegment>): CameraPositionUpdate =
            CameraPositionUpdate.ToPointList(points = segments.flatMap { it.points }, padding = _paddingPx)
    }
}
