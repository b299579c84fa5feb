/*
 * Image view that, in MATRIX scale type, fits the drawable to the view and lets the user zoom
 * between 1x and 3x by pinching and pan with one finger. normalizedScale holds the zoom relative
 * to the fitted size. Every change to imageMatrix is followed by fixTranslation, so an image
 * larger than the view keeps its edges at the view's edges and a smaller one stays centred.
 * setZoom rebuilds the matrix from the fitted state, and onSizeChanged reapplies it. With any
 * other scale type, touches get the default handling.
 */
package pl.norririo.library.photo_gallery_library

import android.content.Context
import android.graphics.Matrix
import android.graphics.PointF
import android.graphics.RectF
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.ScaleGestureDetector
import androidx.appcompat.widget.AppCompatImageView
import kotlin.math.abs

// Image view fitted to its bounds that the user zooms by pinching and pans by dragging
class TouchImageView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : AppCompatImageView(context, attrs) {

    private val minScale = 1f
    private val maxScale = 3f
    private var normalizedScale = 1f
    private val last = PointF()
    private val values = FloatArray(9)

    private val scaleDetector = ScaleGestureDetector(context, object : ScaleGestureDetector.SimpleOnScaleGestureListener() {
        override fun onScale(detector: ScaleGestureDetector): Boolean {
            // Example: normalizedScale 2.5 and scaleFactor 1.5 give 3.75, clamped to 3, so factor
            // is 1.2. The matrix is scaled only by the part of the gesture that stays in range.
            val newScale = (normalizedScale * detector.scaleFactor).coerceIn(minScale, maxScale)
            val factor = newScale / normalizedScale
            normalizedScale = newScale
            imageMatrix = Matrix(imageMatrix).apply { postScale(factor, factor, detector.focusX, detector.focusY) }
            fixTranslation()
            return true
        }
    })

    // Fits the image in the view, then zooms it by scale around the view's centre
    fun setZoom(scale: Float) {
        val drawable = drawable ?: return
        normalizedScale = scale
        imageMatrix = Matrix().apply {
            setRectToRect(
                RectF(0f, 0f, drawable.intrinsicWidth.toFloat(), drawable.intrinsicHeight.toFloat()),
                RectF(0f, 0f, width.toFloat(), height.toFloat()),
                Matrix.ScaleToFit.CENTER
            )
            postScale(scale, scale, width / 2f, height / 2f)
        }
        fixTranslation()
    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        // The old matrix was fitted to the previous size, so it is rebuilt for the new size at the
        // same zoom.
        if (scaleType == ScaleType.MATRIX) setZoom(normalizedScale)
    }

    // Whether the zoomed image can still be panned horizontally in the given direction
    fun canScrollHorizontallyFroyo(direction: Int): Boolean {
        val drawable = drawable ?: return false
        imageMatrix.getValues(values)
        val x = values[Matrix.MTRANS_X]
        val imageWidth = drawable.intrinsicWidth * values[Matrix.MSCALE_X]
        return when {
            // A translation within 1 pixel of an edge counts as being at that edge. A negative
            // direction checks the left edge, a positive one the right. An image narrower than the
            // view never scrolls.
            imageWidth < width -> false
            x >= -1 && direction < 0 -> false
            abs(x) + width + 1 >= imageWidth && direction > 0 -> false
            else -> true
        }
    }

    override fun onTouchEvent(event: MotionEvent): Boolean {
        if (scaleType != ScaleType.MATRIX) return super.onTouchEvent(event)
        scaleDetector.onTouchEvent(event)
        when (event.actionMasked) {
            MotionEvent.ACTION_DOWN -> last.set(event.x, event.y)
            // While pinching, the scale detector moves the image, so dragging is ignored.
            MotionEvent.ACTION_MOVE -> if (!scaleDetector.isInProgress) {
                imageMatrix = Matrix(imageMatrix).apply { postTranslate(event.x - last.x, event.y - last.y) }
                fixTranslation()
                last.set(event.x, event.y)
            }
            MotionEvent.ACTION_POINTER_UP -> {
                // When a finger lifts, the reference point moves to the other finger (index 1 if
                // the first lifted, else 0), so the next move does not jump.
                val index = if (event.actionIndex == 0) 1 else 0
                last.set(event.getX(index), event.getY(index))
            }
        }
        return true
    }

    // Keeps the image's edges at the view's edges, or centres the image when it is smaller than the view
    private fun fixTranslation() {
        val drawable = drawable ?: return
        imageMatrix.getValues(values)
        val dx = fixTranslation(values[Matrix.MTRANS_X], width.toFloat(), drawable.intrinsicWidth * values[Matrix.MSCALE_X])
        val dy = fixTranslation(values[Matrix.MTRANS_Y], height.toFloat(), drawable.intrinsicHeight * values[Matrix.MSCALE_Y])
        if (dx != 0f || dy != 0f) imageMatrix = Matrix(imageMatrix).apply { postTranslate(dx, dy) }
    }

    /**
     * Returns the shift needed. Example: with view 1000 and content 600, the result is 200 minus
     * the translation, which centres the image. With view 1000, content 1500 and translation -600,
     * the translation is clamped to -500..0, giving -500, so the shift is 100.
     */
    private fun fixTranslation(translation: Float, viewSize: Float, contentSize: Float): Float =
        if (contentSize <= viewSize) {
            (viewSize - contentSize) / 2 - translation
        } else {
            (translation.coerceIn(viewSize - contentSize, 0f)) - translation
        }
}
