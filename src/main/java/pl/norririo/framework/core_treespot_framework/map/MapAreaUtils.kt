/*
 * Estimates a size for the area between two corner points. It converts the corners to Web Mercator
 * tile indices at maxZoom and counts the covered tiles. It then adds a quarter of that count for
 * each lower zoom level and multiplies the total by a fixed per-tile figure.
 */
package pl.norririo.framework.core_treespot_framework.map

import com.google.android.gms.maps.model.LatLng
import kotlin.math.PI
import kotlin.math.abs
import kotlin.math.ceil
import kotlin.math.cos
import kotlin.math.floor
import kotlin.math.ln
import kotlin.math.max
import kotlin.math.min
import kotlin.math.pow
import kotlin.math.tan

object MapAreaUtils {

    fun calculateSizeOfMap(
        maxZoom: Int, minZoom: Int,
        sw: LatLng, ne: LatLng
    ): Int {
        // Counts the tiles covering the area at every zoom level from maxZoom down to minZoom
        val xSW = getTileXFromLongitude(sw.longitude, maxZoom)
        val xNE = getTileXFromLongitude(ne.longitude, maxZoom)
        // Taking min and max makes the result independent of which corner lies where. For Y, tile
        // indices grow southward, so ne gives the smaller index.
        val xMin = min(xSW, xNE)
        val xMax = max(xSW, xNE)
        val yNE = getTileYFromLatitude(ne.latitude, maxZoom)
        val ySW = getTileYFromLatitude(sw.latitude, maxZoom)
        val yMin = min(yNE, ySW)
        val yMax = max(yNE, ySW)
        // For example, tiles x 3..5 and y 10..11 give 3 × 2 = 6 tiles.
        var count = ((abs(xMin - xMax) + 1) * (abs(yMin - yMax) + 1)).toDouble()
        var result = 0
        // Each lower zoom halves both axes, so the count is divided by 4, and ceil keeps partial
        // tiles: 6, 1.5→2, 0.375→1. If minZoom exceeds maxZoom, the result is 0.
        for (i in maxZoom downTo minZoom) {
            result += ceil(count).toInt()
            count /= 4.0
        }
        val tileSize = 15
        result *= tileSize
        return result
    }

    private fun getTileXFromLongitude(longitude: Double, zoom: Int): Int {
        return floor((longitude + 180) / 360 * 2.0.pow(zoom)).toInt()
    }

    private fun getTileYFromLatitude(latitude: Double, zoom: Int): Int {
        return floor(
            (1 -
                    ln(
                        tan(latitude * PI / 180) + 1 / cos(latitude * PI / 180)
                    ) / PI) / 2 * 2.0.pow(zoom)
        ).toInt()
    }
}
