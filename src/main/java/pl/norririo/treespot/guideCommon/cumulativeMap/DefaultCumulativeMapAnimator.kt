/*
 * Turns map events into optional camera moves under one fixed policy: loaded segments move the
 * camera only under the route-network policy, loaded points only under the points policy, and map
 * start never does. A null result leaves the camera where it is.
 */
package pl.norririo.treespot.guideCommon.cumulativeMap

import pl.norririo.library.latLngAlt.LatLngAlt
import pl.norririo.map_engine.cameraUpdate.CameraPositionUpdate
import pl.norririo.treespot.coretreespotbridge.map.MapSegment

class DefaultCumulativeMapAnimator(
    private val animatePolicy: CumulativeMapAnimatePolicy
) : CumulativeMapAnimator {


    override fun onMapStarted(): CameraPositionUpdate? {
        return null
    }

    override fun onSegmentsLoaded(segments: List<MapSegment>): CameraPositionUpdate? {
        if (animatePolicy !is CumulativeMapAnimatePolicy.ToRouteNetwork) {
            return null
        }

        return animatePolicy.createCameraUpdate(segments)
    }

    override fun onPoisLoaded(pois: List<LatLngAlt>): CameraPositionUpdate? {
        // Points with a zero coordinate have no usable location
        val filteredPois =
            pois.filter { it.latitude != 0.0 && it.longitude != 0.0 }

        if (animatePolicy !is CumulativeMapAnimatePolicy.ToPois) {
            return null
        }

        // A list that was empty, or lost every point to the filter, gives no move.
        return if (filteredPois.isEmpty()) {
            null
        } else {
            animatePolicy.createCameraUpdate(filteredPois)
        }
    }
}
