/*
 * Supplies Google Maps tiles by filling a URL template with zoom, x and y, then looking for a
 * cached file whose location comes from that URL's path and falling back to a download. getTile
 * calls getTileUrl, checks the disk, and calls loadFromNet when there is no usable file. An
 * unparsable template yields NO_TILE, while an IOException yields null.
 */
package library.admistad.pl.map_library.TileProvider.AmistadOsm

import com.google.android.gms.maps.model.Tile
import com.google.android.gms.maps.model.TileProvider
import library.admistad.pl.map_library.TileProvider.TileStreamUtils
import java.io.File
import java.io.FileInputStream
import java.io.FileNotFoundException
import java.io.IOException
import java.io.InputStream
import java.net.MalformedURLException
import java.net.URL

open class AmistadOsmTileProvider(
    private val url: String,
    private val directory: String,
    private val tileSize: Int = 512
) : TileProvider {

    private val tileWidth: Int = tileSize
    private val tileHeight: Int = tileSize

    /**
     * The two %s slots take the third-to-last and second-to-last path segments, in that order.
     */
    var openStreetMapTilePathScheme: String = "/%s/%s"

    override fun getTile(x: Int, y: Int, zoom: Int): Tile? {
        // A template that does not form a valid URL gives NO_TILE, so the map gets an empty tile
        // instead of an error.
        val url = getTileUrl(x, y, zoom) ?: return TileProvider.NO_TILE
        var inputStream: InputStream? = null
        try {
            val path = url.path
            // Trailing empty segments are dropped so a path ending in "/" still ends on a real
            // segment. For example, "/5/17/10.png" splits to "", "5", "17", "10.png", giving the
            // file "10.png.tile" in directory + "/5/17".
            val split = path.split("/".toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray()
            val fileName = split[split.size - 1] + ".tile"
            val file = File(
                directory + String.format(
                    openStreetMapTilePathScheme,
                    split[split.size - 3],
                    split[split.size - 2]
                ), fileName
            )

            if (file.exists()) {
                try {
                    inputStream = FileInputStream((file))
                    val tile = Tile(tileWidth, tileHeight, TileStreamUtils.loadTile(inputStream))
                    inputStream.close()
                    return tile
                } catch (e1: FileNotFoundException) {
                    // The file existed but could not be opened, so the tile is fetched from the
                    // network instead.
                    return loadFromNet(url)
                }
            }
            return loadFromNet(url)

        } catch (e: IOException) {
            e.printStackTrace()
        } finally {
            try {
                if (inputStream != null) inputStream.close()
            } catch (e: IOException) {
                e.printStackTrace()
            }

        }
        // Reached only after an IOException; null tells Google Maps the tile is unavailable for
        // now, unlike NO_TILE.
        return null
    }

    @Throws(IOException::class)
    private fun loadFromNet(url: URL): Tile {
        val urlConnection = url.openConnection()
        // Connecting and reading each get 15 seconds before an exception reaches getTile's catch.
        urlConnection.connectTimeout = 15 * 1000
        urlConnection.readTimeout = 15 * 1000
        val `is` = urlConnection.getInputStream()
        val byteArray = TileStreamUtils.loadTile(`is`)
        return Tile(tileWidth, tileHeight, byteArray)
    }

    private fun getTileUrl(x: Int, y: Int, zoom: Int): URL? {
        try {
            // Placeholders are case-sensitive; "/{z}/{x}/{y}.png" with zoom 5, x 17, y 10 becomes
            // "/5/17/10.png".
            val url = url.replace("{z}", zoom.toString(), false)
                .replace("{x}", x.toString(), false)
                .replace("{y}", y.toString(), false)
            return URL(url)
        } catch (e: MalformedURLException) {
            e.printStackTrace()
        }

        return null
    }
}
