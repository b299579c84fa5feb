/*
 * Represents a polygon tied to the BaseMapEngine that drew it; remove and the click-listener
 * methods hand the polygon itself to that engine, which keys the work on it. Equality and hashing
 * look only at fill color, stroke color and points, so two polygons with the same colors and shape
 * compare equal whatever their tag or engine.
 */
package pl.norririo.map_engine.polygon

import pl.norririo.library.latLngAlt.LatLng
import pl.norririo.library.latLngAlt.LatLngAlt
import pl.norririo.library.latLngAlt.bounds.MapBounds
import pl.norririo.map_engine.engine.BaseMapEngine

class Polygon(
    val fillColor: Int,
    val strokeColor: Int,
    val points: List<LatLng>,
    internal val baseMapEngine: BaseMapEngine<*, *, *, *>,
) {
    /**
     * Mutable and left out of equals and hashCode, so changing it does not alter a polygon's
     * identity in sets or maps.
     */
    var tag: Any? = null

    /**
     * Computed once on first access, from the points turned into LatLngAlt with only latitude and
     * longitude; the !! throws if MapBounds.fromOrNull returns null for these points.
     */
    val bounds by lazy {
        MapBounds.fromOrNull(points.map { LatLngAlt.create(it.latitude, it.longitude) })!!
    }

    fun remove() {
        baseMapEngine.removePolygon(polygon = this)
    }

    fun addOnClickListener(listener: () -> Unit) {
        baseMapEngine.addOnPolygonListener(polygon = this, listener = listener)
    }

    fun removeOnClickListener() {
        baseMapEngine.removeOnClickListener(polygon = this)
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is Polygon) return false

        if (fillColor != other.fillColor) return false
        if (strokeColor != other.strokeColor) return false
        if (points != other.points) return false

        return true
    }

    /**
     * Mixes the same three fields as equals with the multiply-by-31 scheme, so polygons that
     * compare equal always hash equally.
     */
    override fun hashCode(): Int {
        var result = fillColor.hashCode()
        result = 31 * result + strokeColor.hashCode()
        result = 31 * result + points.hashCode()
        return result
    }

    override fun toString(): String {
        return "Polygon(fillColor=$fillColor, strokeColor=$strokeColor, points=$points)"
    }
}
