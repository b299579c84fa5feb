package pl.norririo.map_engine.polyline

import pl.norririo.library.latLngAlt.LatLng
import pl.norririo.map_engine.engine.BaseMapEngine

/**
 * Class representing a polyline on the map. It consists of a list of points [points] and has a specific color [color].
 * It can have different [PolylineType].
 *
 * @property [color] The color of the polyline.
 * @property [points] The list of points that make up the polyline.
 * @property [type] The type of the polyline.
 */

class Polyline(
    val color: Int,
    val width: Float,
    val points: List<LatLng>,
    internal val baseMapEngine: BaseMapEngine<*, *, *, *>,
    var tag: Any? = null,
    val id: String,
    val type: PolylineType,
) {

    /**
     * Removes this polyline from the map.
     */
    fun remove() {
        baseMapEngine.removePolyline(this)
    }

    /**
     * Adds an on click listener for this polyline.
     *
     * @param listener The lambda that will be invoked when this polyline is clicked.
     */
    fun addOnClickListener(listener: (LatLng) -> Unit){
        baseMapEngine.addOnPolylineListener(this, listener)
    }

    /**
     * Remove on click listener for this polyline.
     */
    fun removeOnClickListener(){
        baseMapEngine.removeOnClickListener(this)
    }

    override fun toString(): String = "Polyline(fillColor=$color, points=$points)"

    /**
     * Equality and hashCode use only id, so polylines with the same id compare equal even if their
     * color, width, points or type differ.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is Polyline) return false

        if (id != other.id) return false

        return true
    }

    /**
     * Must stay consistent with equals, which compares id alone.
     */
    override fun hashCode(): Int {
        return id.hashCode()
    }
}
