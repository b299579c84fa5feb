/*
 * Serves 512-pixel tiles from a local file tree laid out by TileUtils and downloads the tile when
 * that file is missing or cannot be opened. The download URL comes from tileSource as a format
 * string with zoom, x and y as arguments. Every failure path returns NO_TILE rather than null.
 */
package library.admistad.pl.map_library.TileProvider.CustomTileProvider

import com.google.android.gms.maps.model.Tile
import com.google.android.gms.maps.model.TileProvider
import library.admistad.pl.map_library.TileProvider.TileStreamUtils
import library.admistad.pl.map_library.TileProvider.TileUtils
import java.io.File
import java.io.FileInputStream
import java.io.FileNotFoundException
import java.io.IOException
import java.io.InputStream
import java.net.MalformedURLException
import java.net.URL

class CustomOfflineTileProvider(
    private val directory: String,
    private val folder: String,
    private val tileSource: String
) : TileProvider {

    /**
     * Used for both tile width and height, whatever the real image size.
     */
    private val SIZE = 512

    override fun getTile(x: Int, y: Int, zoom: Int): Tile? {
        var inputStream: InputStream? = null
        try {
            // Builds directory/Mapy offline/folder/zoom/x/y.png.tile.
            val file = File(TileUtils.getFilePath(directory, folder, zoom, x, y))


            if (file.exists()) {
                try {
                    inputStream = FileInputStream(file)
                    val tile = Tile(SIZE, SIZE, TileStreamUtils.loadTile(inputStream))
                    inputStream.close()
                    return tile
                } catch (e1: FileNotFoundException) {
                    // The file exists but cannot be opened, so the remote copy is used. A bad URL
                    // gives NO_TILE.
                    val url = getTileUrl(x, y, zoom) ?: return TileProvider.NO_TILE
                    return Tile(SIZE, SIZE, TileStreamUtils.loadTile(url.openStream()))
                }
            } else {
                val url = getTileUrl(x, y, zoom) ?: return TileProvider.NO_TILE
                return Tile(SIZE, SIZE, TileStreamUtils.loadTile(url.openStream()))
            }
        } catch (e: IOException) {
            e.printStackTrace()
        } finally {
            try {
                if (inputStream != null) inputStream.close()
            } catch (e: IOException) {
                e.printStackTrace()
            }

        }
        // Read or network errors end here. NO_TILE marks the tile as absent rather than asking the
        // map to retry.
        return TileProvider.NO_TILE
    }

    private fun getTileUrl(x: Int, y: Int, zoom:Int): URL? {
        try {
            return URL(getTileURLString(zoom, x, y))
        } catch (e: MalformedURLException) {
            e.printStackTrace()
        }

        return null
    }

    private fun getTileURLString(zoom: Int, x: Int, y: Int):String {
        // Arguments go in the order zoom, x, y, so "%d/%d/%d" with zoom 5, x 17, y 10 gives
        // "5/17/10".
        return String.format(tileSource, zoom, x, y)
    }
}
