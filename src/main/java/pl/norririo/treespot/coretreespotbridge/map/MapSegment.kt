/*
 * Adds a zoom level and optional corner coordinates to Segment, and checks whether a segment lies
 * fully inside map bounds.
 */
package pl.norririo.treespot.coretreespotbridge.map

import pl.norririo.library.latLngAlt.LatLng
import pl.norririo.library.latLngAlt.LatLngAlt
import pl.norririo.library.latLngAlt.bounds.MapBounds

interface MapSegment : Segment {
    val zoom: Int
    val northEast: LatLng?
    val southWest: LatLng?

    fun intersectsCoordinateRegion(): Boolean

    /**
     * Both corners must be non-null or !! throws; returns true only when both corners fall inside
     * bounds.
     */
    fun isInBounds(bounds: MapBounds): Boolean {
        val northEastAlt = LatLngAlt.create(northEast!!.latitude, northEast!!.longitude)
        val southWestAlt = LatLngAlt.create(southWest!!.latitude, southWest!!.longitude)
        return bounds.isInBounds(northEastAlt) && bounds.isInBounds(southWestAlt)
    }
}
