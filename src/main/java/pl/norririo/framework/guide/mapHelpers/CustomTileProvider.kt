package pl.norririo.framework.guide.mapHelpers

import android.content.Context

import com.google.android.gms.maps.model.Tile
import com.google.android.gms.maps.model.TileProvider

import java.io.ByteArrayOutputStream
import java.io.File
import java.io.IOException
import java.io.InputStream
import java.io.OutputStream

/**
 * Reads assets laid out as folder/zoom/x/y.png and caches each tile in memory by its asset path.
 */
class CustomTileProvider(private val context : Context, private val folder : String) : TileProvider {
    /** The tile width and height. */
    private val SIZE = 512
    /**
     * Keys are full asset paths, e.g. "tiles/12/2270/1380.png".
     */
    private val tiles = HashMap<String, Tile>()
    
    /**
     * Fetches all tiles and loads then into memory
     */
    fun loadTilesFromAssets(){
        // Initialize IO Streams
        val assetManager = context.assets
        var ins : InputStream? = null
        // The first IOException stops the whole load; tiles read before it stay cached.
        try {
            // Read folder by folder
            val zooms = assetManager.list(folder)?: arrayOf<String>()
            for (zoom in zooms){
                val xFolder = folder + File.separator + zoom
                val xFolders = assetManager.list(xFolder)?: arrayOf<String>()
                for (x in xFolders) {
                    val yFolder = xFolder + File.separator + x
                    for (pngFileName in assetManager.list(yFolder) ?: arrayOf<String>()) {
                        // File.png name for key cache
                        val fullPngPath = yFolder + File.separator + pngFileName
                        // Open an Input stream.
                        ins = assetManager.open(fullPngPath)
                        // Create tile
                        val tile = Tile(SIZE, SIZE, createTile(ins))
                        ins.close()
                        // Store tile
                        tiles.put(fullPngPath, tile)
                        // Retrieve tile for necessary that signs that tile was fetched
                        getTile(x.toInt(), pngFileName.split(".").dropLastWhile { it.isEmpty() }[0].toInt(), zoom.toInt())
                    }
                }
            }
        } catch (e: IOException) {
            e.printStackTrace()
        } finally {
            try {
                ins?.close()
            } catch (e: IOException) {
                e.printStackTrace()
            }
        }
    }

    /** Returns the desired tile. */
    override fun getTile(x: Int, y: Int, zoom: Int): Tile? {
        // Must build the same key format as loadTilesFromAssets, or preloaded tiles are missed and
        // read again.
        val pngPath = "$folder" + File.separator + zoom + File.separator + x + File.separator + y + ".png"
        val tilePath = "$folder" + File.separator + zoom + File.separator + x + File.separator + y + ".png.tile"

        // Look for tile in collection
        if(tiles.containsKey(pngPath)) return tiles[pngPath]
        if(tiles.containsKey(tilePath)) return tiles[tilePath]

        // Initialize IO Streams
        var ins: InputStream? = null

        // Open an Input stream.
        try {
            ins = context.getAssets().open(pngPath)
            // Create tile
            val tile = Tile(SIZE, SIZE, createTile(ins))
            // Store tile
            tiles.put(pngPath, tile)
            ins.close()

            return tile
        } catch (e: IOException) {
            e.printStackTrace();
        } finally {
            try {
                ins?.close();
            } catch (e: IOException) {
                e.printStackTrace();
            }
        }
        // Reached when the asset can't be opened or read.
        return null;
    }

    /**
     * Creates a single tile.
     */
    private fun createTile(`is`: InputStream): ByteArray {
        val stream = ByteArrayOutputStream()
        readBytes(`is`, stream)
        return stream.toByteArray()
    }

    /** Copies all available bytes from this [InputStream] into [output] and returns their count. */
    private fun readBytes(`is`: InputStream, output: OutputStream): Long {
        var read: Int
        var transferred = 0L
        val buf = ByteArray(4096)
        // read returns -1 only at end of stream; each pass copies up to 4096 bytes.
        while (`is`.read(buf).also { read = it } != -1) {
            output.write(buf, 0, read)
            transferred += read.toLong()
        }
        return transferred
    }
}
