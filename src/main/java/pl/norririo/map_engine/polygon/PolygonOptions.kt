/*
 * Collects fill color, stroke color and points for a polygon; colors start at 0 and points grow in
 * insertion order through addPoint and addPoints.
 */
package pl.norririo.map_engine.polygon

import pl.norririo.library.latLngAlt.LatLng

class PolygonOptions {

    var fillColor: Int = 0
    var strokeColor: Int = 0
    private val mutablePoints: MutableList<LatLng> = mutableListOf()
    /**
     * Read-only view of the same list object as mutablePoints, not a copy, so anyone holding it
     * sees later additions.
     */
    val points: List<LatLng> = mutablePoints

    fun addPoint(latLng: LatLng) {
        mutablePoints.add(latLng)
    }

    fun addPoints(latLngs: Collection<LatLng>) {
        mutablePoints.addAll(latLngs)
    }

}
