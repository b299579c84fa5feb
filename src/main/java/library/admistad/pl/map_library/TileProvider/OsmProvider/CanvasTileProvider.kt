/*
 * Wraps another tile provider and re-encodes each of its tiles: fetched at the same coordinates,
 * decoded, scaled to a square of tileSize pixels and compressed back to PNG, so a 256-pixel tile
 * comes out 512 by 512 by default.
 */
package library.admistad.pl.map_library.TileProvider.OsmProvider

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import com.google.android.gms.maps.model.Tile
import com.google.android.gms.maps.model.TileProvider
import java.io.ByteArrayOutputStream

/**
 * Serves the tiles of [tileProvider] scaled up to [tileSize] pixels, so that they stay readable on dense screens.
 */
class CanvasTileProvider(
    private val tileProvider: TileProvider,
    private val tileSize: Int = 512
) : TileProvider {

    override fun getTile(x: Int, y: Int, zoom: Int): Tile? {
        val tile = tileProvider.getTile(x, y, zoom)
        // A null tile, or one with no data, is passed back untouched.
        val data = tile?.data ?: return tile
        // Bytes that do not decode as an image give NO_TILE.
        val bitmap = BitmapFactory.decodeByteArray(data, 0, data.size) ?: return TileProvider.NO_TILE
        val scaled = Bitmap.createScaledBitmap(bitmap, tileSize, tileSize, true)
        val output = ByteArrayOutputStream()
        scaled.compress(Bitmap.CompressFormat.PNG, 100, output)
        return Tile(tileSize, tileSize, output.toByteArray())
    }
}
