/*
 * Builds tile URLs for a latitude/longitude box over zooms minZoom to maxZoom through the
 * overridable getTileUrl, which spreads requests over the a, b and c host prefixes.
 * getMapTileUrlList walks every x/y index inside mapBounds for each zoom. download stores one such
 * URL under directory + "/Mapy offline/" + folderName + "/z/x" and delegates the fetch to
 * FileDownloader, so subclasses only change how URLs are formed.
 */
package library.admistad.pl.map_library.downloader

import com.google.android.gms.maps.model.LatLngBounds

import java.io.File
import kotlin.math.PI
import kotlin.math.cos
import kotlin.math.floor
import kotlin.math.ln
import kotlin.math.max
import kotlin.math.min
import kotlin.math.pow
import kotlin.math.tan

open class OsmOfflineMapsUpdater(
    private val tileSource: String,
    private val folderName: String,
    private val mapBounds: LatLngBounds,
    private val minZoom: Int = 7,
    private val maxZoom: Int = 14
) {

    private val folderPath = "/Mapy offline/%s/%s/%s"

    private val tileUrlPrefixes = listOf("a", "b", "c")

    fun getMapTileUrlList(): List<String> {
        // An inverted range gives an empty list; otherwise each zoom adds (endX - startX + 1) *
        // (endY - startY + 1) URLs.
        if (minZoom > maxZoom) return listOf()

        val tilesUrls  = mutableListOf<String>()

        for (zoom in minZoom..maxZoom) {
            val tilesLeft = getTileXFromLongitude(mapBounds.southwest.longitude, zoom)
            val tilesRight = getTileXFromLongitude(mapBounds.northeast.longitude, zoom)
            val startTileX = min(tilesLeft, tilesRight)
            val endTileX = max(tilesLeft, tilesRight)

            // Latitude rows grow southward, so the northeast corner gives the top row; min/max
            // keep the loops ascending regardless.
            val tilesTop = getTileYFromLatitude(mapBounds.northeast.latitude, zoom)
            val tilesBottom = getTileYFromLatitude(mapBounds.southwest.latitude, zoom)
            val startTileY = min(tilesTop, tilesBottom)
            val endTileY = max(tilesTop, tilesBottom)

            for (x in startTileX..endTileX)
                for (y in startTileY..endTileY)
                    tilesUrls.add(getTileUrl(x, y, zoom, tileSource))
        }

        return tilesUrls
    }

    protected open fun getTileUrl(x :Int, y: Int, zoom: Int, tileSource: String): String {
        // Chooses a, b or c uniformly at random, so the same tile can get a different host on each
        // call; tileSource must take prefix, zoom, x and y in that order.
        val index = floor(Math.random() * tileUrlPrefixes.size).toInt()
        val prefix: String = tileUrlPrefixes[index]
        return String.format(tileSource, prefix, zoom, x, y)
    }

    private fun getTileXFromLongitude(longitude: Double, zoom: Int): Int {
        return floor((longitude + 180) / 360 * 2.0.pow(zoom)).toInt()
    }

    private fun getTileYFromLatitude(latitude: Double, zoom: Int): Int {
        // At latitude 0 the log term is ln(0 + 1) = 0, so y = 2^zoom / 2, the middle row; at zoom
        // 1 that is row 1.
        val latRad = latitude * PI / 180.0
        return floor(
            (1.0 -
                    ln(
                        tan(
                            latRad
                        ) + 1.0 / cos(latRad)
                    ) / PI) / 2.0 * 2.0.pow(zoom)
        ).toInt()
    }

    fun download(directory: String, tileUrl: String) {
        val data: List<String> = tileUrl.split(Regex("/")).dropLastWhile { it.isEmpty() }

        val path = data.toTypedArray()
        // The last URL segment is kept whole, so a tile ending in 42.png is stored as 42.png.tile,
        // in a folder named after the two segments before it.
        val name: String = path[path.size - 1] + ".tile"
        val folderPath = directory + String.format(this.folderPath, folderName, path[path.size - 3], path[path.size - 2])

        val folder = File(folderPath)
        if(!folder.exists())
            folder.mkdirs()

        val file = File(folderPath, name)

        // FileDownloader skips files that already exist, so running the same list again fetches
        // only the missing tiles.
        FileDownloader.download(tileUrl, file)
    }
}
