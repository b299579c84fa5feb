package pl.norririo.treespot.guideCommon.cumulativeMap

import pl.norririo.library.latLngAlt.LatLngAlt
import pl.norririo.map_engine.cameraUpdate.CameraPositionUpdate
import pl.norririo.treespot.coretreespotbridge.map.MapSegment

/** Decides where the cumulative map's camera goes as its content loads; null keeps the camera. */
interface CumulativeMapAnimator {

    fun onMapStarted(): CameraPositionUpdate?

    fun onSegmentsLoaded(segments: List<MapSegment>): CameraPositionUpdate?

    fun onPoisLoaded(pois: List<LatLngAlt>): CameraPositionUpdate?
}
