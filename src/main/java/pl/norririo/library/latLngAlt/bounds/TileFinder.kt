/*
 * Turns one MapBounds rectangle into lists of tiles that cover it. It can give whole-degree cells,
 * optionally split into equal parts, or Web Mercator x/y tiles for each zoom level. Both methods
 * read only the constructor bounds and keep no other state, so they can be called repeatedly and
 * in any order.
 */
package pl.norririo.library.latLngAlt.bounds

import kotlin.math.PI
import kotlin.math.cos
import kotlin.math.floor
import kotlin.math.ln
import kotlin.math.max
import kotlin.math.min
import kotlin.math.pow
import kotlin.math.tan

import pl.norririo.library.latLngAlt.tile.DegreeTile
import pl.norririo.library.latLngAlt.tile.Tile

class TileFinder(private val bounds: MapBounds) {

    fun default(dividedInto: Int = 1): List<DegreeTile> {
        // check throws IllegalStateException for zero or negative values, which would make step
        // infinite or negative.
        check(dividedInto >= 1)

        // The south and west edges use floor, so an edge of -0.5 starts at -1. The north and east
        // edges are truncated with toInt.
        val bottomLatitude = floor(bounds.latitudeSouth).toInt()
        val topLatitude = bounds.latitudeNorth.toInt()
        val rightLongitude = bounds.longitudeEast.toInt()
        val leftLongitude = floor(bounds.longitudeWest).toInt()

        val step = 1/(dividedInto.toDouble())
        // The inner range is inclusive, so each degree yields dividedInto + 1 offsets; with 2 the
        // offsets are 0.0, 0.5 and 1.0.
        val latitudeDegreeTiles = (bottomLatitude..topLatitude).flatMap {
            (0..dividedInto).map { i ->
                DegreeTilePart(it, i * step)
            }
        }
        val longitudeDegreeTiles = (leftLongitude..rightLongitude).flatMap {
            (0..dividedInto).map { i ->
                DegreeTilePart(it, i * step)
            }
        }

        // Every latitude part is paired with every longitude part, and distinct() then drops
        // DegreeTile values that compare equal.
        return latitudeDegreeTiles.flatMap { latitudeTile ->
            longitudeDegreeTiles.map { longitudeTile ->
                DegreeTile(
                    latitudeTile.asLat(),
                    longitudeTile.asLng()
                )
            }
        }.distinct()
    }

    fun forZoom(zoomRange: IntRange): List<Tile> {
        val result = ArrayList<Tile>()
        for (zoom in zoomRange) {
            // min and max keep each range ascending whichever edge gives the larger index; north
            // gives the smaller y because rows grow southward.
            val minXToLoad = min(getTileXFromLongitude(bounds.longitudeWest, zoom), getTileXFromLongitude(bounds.longitudeEast, zoom))
            val maxXToLoad = max(getTileXFromLongitude(bounds.longitudeWest, zoom), getTileXFromLongitude(bounds.longitudeEast, zoom))
            val minYToLoad = min(getTileYFromLatitude(bounds.latitudeNorth, zoom), getTileYFromLatitude(bounds.latitudeSouth, zoom))
            val maxYToLoad = max(getTileYFromLatitude(bounds.latitudeNorth, zoom), getTileYFromLatitude(bounds.latitudeSouth, zoom))
            for (x in minXToLoad..maxXToLoad) {
                for (y in minYToLoad..maxYToLoad) {
                    result.add(
                        Tile(
                            x = Tile.Number(x),
                            y = Tile.Number(y),
                            zoom = Tile.Zoom(zoom)
                        )
                    )
                }
            }
        }

        return result
    }

    private fun getTileXFromLongitude(longitude: Double, zoom: Int): Int {
        // Maps -180..180 onto 0..2^zoom, e.g. at zoom 1, longitude 0 gives (180/360)*2 = 1.
        return floor((longitude + 180) / 360 * 2.0.pow(zoom)).toInt()
    }

    // Web Mercator tile row for the given latitude
    private fun getTileYFromLatitude(latitude: Double, zoom: Int): Int {
        // At zoom 1, latitude 0 gives ln(0+1) = 0, then (1-0)/2*2 = 1.
        return floor((1 - ln(tan(latitude * PI / 180) + 1 / cos(latitude * PI / 180)) / PI) / 2 * 2.0.pow(zoom)).toInt()
    }
}
