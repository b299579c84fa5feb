/*
 * Renders map tiles for a Google Maps TileProvider. Each getTile call builds a TileProjection for
 * the tile coordinates, creates a square ARGB_8888 bitmap, and lets the subclass paint it through
 * onDraw with a fresh TilePaint. It then PNG-encodes the bitmap into the returned Tile, and
 * buildPath turns projected points into a polyline Path for subclasses.
 */
package pl.norririo.framework.core_treespot_framework.router.tile

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Path
import com.google.android.gms.maps.model.Tile
import com.google.android.gms.maps.model.TileProvider
import java.io.ByteArrayOutputStream

abstract class AbstractThreadSafeTileProvider(
    size: TileSize,
    val quality: Int
) : TileProvider {
    private val tileSize = size.intSize
    private var tlBitmap = BitMapThreadLocal()

    /**
     * A new bitmap and canvas are created on each call, so calls share no pixel buffer; the Tile's
     * width and height both equal tileSize.
     */
    override fun getTile(x: Int, y: Int, zoom: Int): Tile {
        val projection = TileProjection(tileSize, x, y, zoom)

        val bitmap = Bitmap.createBitmap(tileSize, tileSize, Bitmap.Config.ARGB_8888)
        val canvas = Canvas(bitmap)

        onDraw(canvas, projection, TilePaint())

        val byteArray = bitmapToByteArray(bitmap)

        return Tile(tileSize, tileSize, byteArray)
    }

    abstract fun onDraw(
        canvas: Canvas,
        projection: TileProjection,
        paint: CustomPaint
    )

    private fun getNewBitmap(): Bitmap {
        val bitmap = tlBitmap.get()
        bitmap?.eraseColor(0)
        return bitmap!!
    }

    private fun bitmapToByteArray(bm: Bitmap): ByteArray {
        val stream = ByteArrayOutputStream()
        // The PNG bytes written to the in-memory stream are what the Tile carries to the map.
        bm.compress(Bitmap.CompressFormat.PNG, quality, stream)
        return stream.toByteArray()
    }

    /**
     * The first point starts a contour with moveTo and each later point adds a straight line, so
     * an empty list gives an empty Path and a single point a contour with no segments.
     */
    protected fun buildPath(points: List<Point>): Path {
        val path = Path()
        var first = true
        for (offsetPoint in points) {
            if (first) {
                first = false
                path.moveTo(offsetPoint.x.toFloat(), offsetPoint.y.toFloat())
            } else {
                path.lineTo(offsetPoint.x.toFloat(), offsetPoint.y.toFloat())
            }
        }
        return path
    }

    inner class BitMapThreadLocal : ThreadLocal<Bitmap>() {
        override fun initialValue(): Bitmap {
            return Bitmap.createBitmap(tileSize, tileSize, Bitmap.Config.ARGB_4444)
        }
    }
}
