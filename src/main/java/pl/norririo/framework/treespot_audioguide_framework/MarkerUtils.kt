/*
 * Renders map marker bitmaps from drawable resources, optionally with a one-based number drawn
 * over the icon. The public createTextMarkerOption and createMarkerOption look up the drawable,
 * which must exist, and hand it to private helpers. These paint it onto a new ARGB_8888 bitmap
 * sized to its intrinsic dimensions. The text variant then draws the label with a density-scaled
 * paint, horizontally centred by getApproxXToCenterText.
 */
package pl.norririo.framework.treespot_audioguide_framework

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.drawable.Drawable

import androidx.core.content.ContextCompat

class MarkerUtils {

    companion object {
        private fun getMarkerIconWithText(
            context: Context,
            drawable: Drawable,
            index: Int,
            color: Int,
            fontSize: Int,
        ): Bitmap {
            val canvas = Canvas()
            val bitmap = Bitmap.createBitmap(
                drawable.intrinsicWidth,
                drawable.intrinsicHeight,
                Bitmap.Config.ARGB_8888
            )
            canvas.setBitmap(bitmap)
            // Bounds must be set before draw, or the drawable paints into whatever bounds it held
            // before.
            drawable.setBounds(0, 0, drawable.intrinsicWidth, drawable.intrinsicHeight)
            drawable.draw(canvas)

            val paint = Paint()
            paint.color = color
            // Converts the requested size to pixels, e.g. 12 at density 2.0 gives 24.
            val fontSizeScaled= (fontSize * context.resources.displayMetrics.density).toInt()
            paint.textSize = fontSizeScaled.toFloat()
            val text = index.toString()
            // The baseline is half the height, using integer division, plus half the descent,
            // which places the digits roughly mid-icon; e.g. height 80 and descent 6 give 43.
            canvas.drawText(
                text,
                getApproxXToCenterText(
                    text,
                    fontSizeScaled,
                    canvas.width
                ).toFloat(),
                (canvas.height / 2 + paint.descent() / 2).toInt().toFloat(),
                paint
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

        private fun getApproxXToCenterText(
            text: String,
            fontSize: Int,
            widthToFitStringInto: Int
        ): Int {
            val paint = Paint()
            paint.textSize = fontSize.toFloat()
            // A fresh Paint with only textSize set measures the text; e.g. width 80 and text 30
            // wide give x 25.
            return ((widthToFitStringInto - paint.measureText(text)) / 2.0f).toInt()
        }


        fun createTextMarkerOption(
            context: Context,
            index: Int,
            res: Int,
            textColor: Int,
            textSize: Int
        ): Bitmap {
            val drawable = ContextCompat.getDrawable(context, res)!!
            // Adds one, so index 0 is labelled 1.
            return getMarkerIconWithText(context, drawable, index+1, textColor, textSize)
        }

        fun createMarkerOption(
            context: Context,
            res: Int,
        ): Bitmap {
            val drawable = ContextCompat.getDrawable(context, res)!!
            return getMarkerIcon(drawable)
        }



    }
}
