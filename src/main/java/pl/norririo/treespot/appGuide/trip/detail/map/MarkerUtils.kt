/*
 * Renders drawable resources into bitmaps for map markers, optionally printing a number over the
 * image. The public factories load the resource and pass it to a private helper, which draws it
 * onto a bitmap of the drawable's intrinsic size; the text variant then centers the number using a
 * measuring helper.
 */
package pl.norririo.treespot.appGuide.trip.detail.map

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.drawable.Drawable
import androidx.core.content.ContextCompat

class MarkerUtils {

    companion object {

        fun createTextMarkerOption(
            context: Context,
            index: Int,
            res: Int,
            textColor: Int,
            textSize: Int
        ): Bitmap {
            // The non-null assertion throws if the resource id cannot be resolved to a drawable.
            val databaseMarker: Drawable = ContextCompat.getDrawable(context, res)!!
            // Converts the zero-based index to the shown label, so index 0 draws "1" and index 4
            // draws "5".
            return getMarkerIconWithText(context, databaseMarker, index + 1, textColor, textSize)
        }

        fun createMarkerOption(context: Context, res: Int): Bitmap {
            val databaseMarker: Drawable = ContextCompat.getDrawable(context, res)!!
            val markerIcon =  getMarkerIcon(databaseMarker)
            return markerIcon
        }

        private fun getMarkerIconWithText(
            context: Context, drawable: Drawable, index: Int, color: Int, fontSize: Int
        ): Bitmap {
            val canvas = Canvas()
            val bitmap = Bitmap.createBitmap(
                drawable.intrinsicWidth,
                drawable.intrinsicHeight,
                Bitmap.Config.ARGB_8888
            )
            canvas.setBitmap(bitmap)
            // Bounds must match the bitmap before drawing, because a drawable with empty bounds
            // renders nothing.
            drawable.setBounds(0, 0, drawable.intrinsicWidth, drawable.intrinsicHeight)
            drawable.draw(canvas)
            val paint = Paint()
            paint.color = color
            // Scales the size by screen density, so 12 at density 2.0 gives a 24 px font.
            val fontSizeInPix = (fontSize * context.resources.displayMetrics.density).toInt()
            paint.textSize = fontSizeInPix.toFloat()
            val indexString = index.toString()
            // The baseline sits at half the height plus half the descent, moved down a fixed 10
            // px.
            canvas.drawText(
                indexString, getApproxXToCenterText(indexString, fontSizeInPix, canvas.width)
                    .toFloat(), (canvas.height / 2 + paint.descent() / 2).toInt().toFloat() + 10, paint
            )
            return bitmap
        }

        private fun getMarkerIcon(
            drawable: Drawable
        ): Bitmap {
            val canvas = Canvas()
            val bitmap = Bitmap.createBitmap(
                drawable.intrinsicWidth,
                drawable.intrinsicHeight,
                Bitmap.Config.ARGB_8888
            )
            canvas.setBitmap(bitmap)
            drawable.setBounds(0, 0, drawable.intrinsicWidth, drawable.intrinsicHeight)
            drawable.draw(canvas)
            return bitmap
        }

        private fun getApproxXToCenterText(text: String, fontSize: Int, widthToFitTextInto: Int): Int {
            // Measures with a fresh Paint that has only the text size set, so the centering is
            // approximate.
            val tempPaint = Paint()
            tempPaint.textSize = fontSize.toFloat()
            val textWidth: Float = tempPaint.measureText(text)
            // Centers horizontally as (width − textWidth) / 2; for a 100 px width and 30 px text
            // this gives 35.
            return ((widthToFitTextInto - textWidth / 1) / 2f).toInt()
        }

    }
}
