/*
 * Converts a latitude and longitude to pixel coordinates inside one map tile with the spherical
 * Mercator formula. It first finds world coordinates at zoom 0, then scales them by 2 to the zoom,
 * then shifts them by the tile's x and y index.
 */
package pl.norririo.framework.core_treespot_framework.router.tile

import com.google.android.gms.maps.model.LatLng
import kotlin.math.ln
import kotlin.math.max
import kotlin.math.min
import kotlin.math.sin

class TileProjection(private val tileSize: Int, private val x: Int, private val y: Int, val zoom: Int) {

    private val pixelOrigin = Point(tileSize / 2, tileSize / 2)
    private val pixelsPerLonDegree: Double = tileSize / 360.0
    private val pixelsPerLonRadian: Double = tileSize / (2 * Math.PI)

    /**
     * Example with tileSize 256, zoom 1 and tile (1,1): LatLng(0,0) maps to world (128,128), then
     * to pixels (256,256), then to tile point (0,0).
     */
    fun latLngToPoint(latLng: LatLng, result: Point) {
        latLngToWorldCoordinates(latLng, result)
        worldToPixelCoordinates(result, result)
        result.x -= x * tileSize
        result.y -= y * tileSize
    }

    private fun worldToPixelCoordinates(worldCoord: Point, result: Point) {
        val scale = 1 shl zoom
        result.x = worldCoord.x * scale
        result.y = worldCoord.y * scale
    }

    private fun latLngToWorldCoordinates(latLng: LatLng, result: Point) {
        result.x = pixelOrigin.x + latLng.longitude * pixelsPerLonDegree

        // Clamping keeps the logarithm finite near the poles.
        val siny = bound(sin(Math.toRadians(latLng.latitude)), -0.9999, 0.9999)
        result.y = pixelOrigin.y + 0.5 * ln((1 + siny) / (1 - siny)) * -pixelsPerLonRadian
    }

    private fun bound(value: Double, min: Double, max: Double) = min(max(value, min), max)

}
