/*
 * Expands a latitude/longitude box into slippy-map tile URLs for every zoom from minZoom to
 * maxZoom, then saves single tiles to disk. getMapTileUrlList turns the box corners into tile x/y
 * indices with the two private Web Mercator helpers and puts them into the {z}, {x} and {y}
 * placeholders of the url template. download then takes such a URL, derives a z/x folder and a y
 * file name from it, and hands the transfer to FileDownloader.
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

open class AmistadOsmOfflineMapsUpdater(
    private val url: String,
    private val mapBounds: LatLngBounds,
    private val minZoom: Int = 7,
    private val maxZoom: Int = 15
) {

    private val folderPath = "/%s/%s/%s"

    fun getMapTileUrlList(): List<String> {
        // An inverted zoom range gives an empty list instead of looping.
        if (minZoom > maxZoom) return listOf()

        val tilesUrls  = mutableListOf<String>()

        for (zoom in minZoom..maxZoom) {
            val tilesLeft = getTileXFromLongitude(mapBounds.southwest.longitude, zoom)
            val tilesRight = getTileXFromLongitude(mapBounds.northeast.longitude, zoom)
            val startTileX = min(tilesLeft, tilesRight)
            val endTileX = max(tilesLeft, tilesRight)

            val tilesTop = getTileYFromLatitude(mapBounds.northeast.latitude, zoom)
            val tilesBottom = getTileYFromLatitude(mapBounds.southwest.latitude, zoom)
            // Tile y grows southward, so the northeast corner gives the smaller, top row; min/max
            // keep both loops ascending whichever order the corners produce.
            val startTileY = min(tilesTop, tilesBottom)
            val endTileY = max(tilesTop, tilesBottom)

            for (x in startTileX..endTileX)
                for (y in startTileY..endTileY)
                    tilesUrls.add(
                        url.replace("{z}", zoom.toString())
                            .replace("{x}", x.toString())
                            .replace("{y}", y.toString())
                    )
        }

        return tilesUrls
    }

    private fun getTileXFromLongitude(longitude: Double, zoom: Int): Int {
        // Longitude -180 maps to 0, and longitude 0 at zoom 1 gives 180/360*2 = 1, so x spans 0 to
        // 2^zoom - 1.
        return floor((longitude + 180) / 360 * 2.0.pow(zoom)).toInt()
    }

    private fun getTileYFromLatitude(latitude: Double, zoom: Int): Int {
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
        // The URL must end in z/x/y: for .../7/70/42 the tile is saved as 42.tile in "/" +
        // directory + "/7/70". dropLastWhile removes the empty segment a trailing slash leaves.
        val data: List<String> = tileUrl.split(Regex("/")).dropLastWhile { it.isEmpty() }

        val path = data.toTypedArray()
        val name: String = path[path.size - 1] + ".tile"
        val folderPath = String.format(this.folderPath, directory, path[path.size - 3], path[path.size - 2])

        val folder = File(folderPath)
        if(!folder.exists())
            folder.mkdirs()

        val file = File(folderPath, name)

        FileDownloader.download(tileUrl, file)
    }
}
