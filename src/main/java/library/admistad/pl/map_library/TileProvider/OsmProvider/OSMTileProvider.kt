/*
 * Supplies map tiles by first turning tile coordinates into an OpenStreetMap-style URL on one of
 * the base servers, then turning that URL's last three path segments into a path under the given
 * directory. If a matching ".tile" file exists there, it is decoded from disk; otherwise the same
 * URL is downloaded. Any IOException on either path makes getTile return null, while a URL that
 * cannot be built yields NO_TILE.
 */
package library.admistad.pl.map_library.TileProvider.OsmProvider

import com.google.android.gms.maps.model.Tile
import com.google.android.gms.maps.model.TileProvider

import java.io.File
import java.io.FileInputStream
import java.io.FileNotFoundException
import java.io.IOException
import java.net.MalformedURLException
import java.net.URL
import java.util.Random

import library.admistad.pl.map_library.TileProvider.TileStreamUtils

open class OSMTileProvider(
        private val directory: String,
        private val tileSource: TileSource = TileSource.MAPNIK) : TileProvider {

    private val tileWidth = 256
    private val tileHeight = 256
    /**
     * The three placeholders get the tile source name, zoom and x, so MAPNIK at zoom 5, x 17 gives
     * "/Mapy offline/MAPNIK/5/17", appended to directory.
     */
    var openStreetMapTilePathScheme = File.separator + "Mapy offline/%s/%s/%s"
    internal var random: Random
    /**
     * When the system property is set, only that one server is used; otherwise getBaseUrl picks
     * among the three servers per tile.
     */
    private val mBaseUrls = System.getProperty(TILE_BASE_URL_PROPERTY)?.let { arrayOf(it) } ?: arrayOf("https://a.tile.openstreetmap.org/",
            "https://b.tile.openstreetmap.org/", "https://c.tile.openstreetmap.org/")


    init {
        this.random = Random()
    }

    override fun getTile(x: Int, y: Int, zoom: Int): Tile? {
        val tileUrl = this.getTileUrl(x, y, zoom) ?: return TileProvider.NO_TILE

        var fin: FileInputStream? = null
        try {
            val tilePath = tileUrl.path
            // For a path "/5/17/11.png", the split gives ["", "5", "17", "11.png"], so the file is
            // "11.png.tile", and length-3 and length-2 give zoom 5 and x 17.
            val split = tilePath.split("/".toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray()
            val length = split.size
            val tileFileName = split[length - 1] + ".tile"
            val tileDirectory = String.format(openStreetMapTilePathScheme,
                    tileSource.name,
                    split[length - 3],
                    split[length - 2])
            val file = File(directory + tileDirectory, tileFileName)
            if (!file.exists()) {
                return loadFromNet(tileUrl)
            } else {
                try {
                    fin = FileInputStream(file)
                    val tile = Tile(tileWidth, tileHeight, TileStreamUtils.loadTile(fin))
                    fin.close()
                    return tile
                } catch (e: FileNotFoundException) {
                    // Cached tile can't be read, fall back to the network
                    return loadFromNet(tileUrl)
                }
            }

        } catch (e: IOException) {
            e.printStackTrace()
            return null
        } finally {
            try {
                // This also closes the stream when loadTile throws before the close above; closing
                // a FileInputStream a second time has no effect.
                fin?.close()
            } catch (e: IOException) {
                e.printStackTrace()
            }
        }
    }

    private fun loadFromNet(url: URL): Tile? {
        val urlConnection = url.openConnection()
        // Timeouts are 15 seconds each, and one that expires surfaces as an IOException, which
        // getTile catches.
        urlConnection.connectTimeout = 15000
        urlConnection.readTimeout = 15000

        val `in` = urlConnection.getInputStream()
        val tile = TileStreamUtils.loadTile(`in`)
        return Tile(tileWidth, tileHeight, tile)
    }

    private fun getTileUrl(x: Int, y: Int, zoom: Int): URL? {
        var url: URL? = null
        try {
            val tileURLStr = getTileURLString(zoom, x, y)
            url = URL(tileURLStr)
        } catch (e: MalformedURLException) {
            e.printStackTrace()
        }

        return url
    }

    protected open fun getBaseUrl(): String {
        return this.mBaseUrls[this.random.nextInt(this.mBaseUrls.size)]
    }

    /**
     * The order is base + z/x/y.png, which is exactly the layout getTile parses back out of the
     * URL path.
     */
    protected open fun getTileURLString(z: Int, x: Int, y: Int): String {
        return this.getBaseUrl() + z + "/" + x + "/" + y + ".png"
    }
}

/** System property naming one tile server base URL (e.g. a local test server) used instead of the OSM servers. */
const val TILE_BASE_URL_PROPERTY = "map.osmTileBaseUrl"
