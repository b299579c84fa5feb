package pl.norririo.map_engine.polyline

import java.util.UUID

import pl.norririo.library.latLngAlt.LatLng

/**
 * Class that defines customization options for a polyline on the map.
 * Allows adding points and setting the color of the polyline.
 */
class PolylineOptions {
    /**
     * The color of the polyline.
     */
    var color: Int = 0

    /**
     * The width of the polyline.
     */
    var width: Float = 5f

    /**
     * The list of points that make up the polyline.
     */
    private val mutablePoints: MutableList<LatLng> = mutableListOf()
    /**
     * A read-only view of the same list, so later addPoint and addPoints calls show up here.
     */
    val points: List<LatLng> = mutablePoints

    /**
     * Add a point to the polyline.
     *
     * @param lngAlt The point to add to the polyline.
     */
    fun addPoint(lngAlt: LatLng) {
        mutablePoints.add(lngAlt)
    }

    /**
     * Add a collection of points to the polyline.
     *
     * @param latLngs The collection of points to add to the polyline.
     */
    fun addPoints(latLngs: Collection<LatLng>){
        mutablePoints.addAll(latLngs)
    }

    /**
     * The offset of the polyline.
     */
    var offset: Float = 0f

    var tag: Any? = null

    /**
     * Each options object gets a fresh random UUID unless id is set explicitly.
     */
    var id: String = UUID.randomUUID().toString()

    var type: PolylineType = PolylineType.Normal()
}
