/*
 * Image view that zooms from 1x to 4x by pinching and pans by dragging while zoomed. On the first
 * touch down, it saves the current scale type and matrix and switches to MATRIX with that matrix,
 * so the image does not move. When a gesture ends back at scale 1, reset restores the saved scale
 * type. While the scale is above 1, it asks the parent not to intercept touches, so a pager does
 * not take the drag.
 */
package pl.norririo.library.photopager.zoom_image_view

import android.content.Context
import android.graphics.Matrix
import android.graphics.PointF
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.ScaleGestureDetector
import androidx.appcompat.widget.AppCompatImageView

// Image view that zooms by pinching and pans by dragging while zoomed; back at its own size it returns to its scale type
class ZoomageView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : AppCompatImageView(context, attrs) {

    var isZoomable = true
    var isTranslatable = true

    private val maxScale = 4f
    private var startScaleType: ScaleType? = null
    private var startMatrix = Matrix()
    private var scale = 1f
    private val last = PointF()

    private val scaleDetector = ScaleGestureDetector(context, object : ScaleGestureDetector.SimpleOnScaleGestureListener() {
        override fun onScale(detector: ScaleGestureDetector): Boolean {
            // The clamp keeps scale between 1 and 4. Only the in-range part of the gesture reaches
            // the matrix: scale 3.5 with scaleFactor 2 gives 4, so factor is about 1.14.
            val newScale = (scale * detector.scaleFactor).coerceIn(1f, maxScale)
            val factor = newScale / scale
            scale = newScale
            imageMatrix = Matrix(imageMatrix).apply { postScale(factor, factor, detector.focusX, detector.focusY) }
            return true
        }
    })

    override fun onTouchEvent(event: MotionEvent): Boolean {
        if (!isZoomable && !isTranslatable || drawable == null) return super.onTouchEvent(event)

        // startScaleType being null marks the state before any zoom. The matrix is copied before
        // the switch because the getter returns the one the old scale type drew with.
        if (event.actionMasked == MotionEvent.ACTION_DOWN && startScaleType == null) {
            startMatrix = Matrix(imageMatrix)
            startScaleType = scaleType
            scaleType = ScaleType.MATRIX
            imageMatrix = startMatrix
        }
        if (isZoomable) scaleDetector.onTouchEvent(event)

        when (event.actionMasked) {
            MotionEvent.ACTION_DOWN -> last.set(event.x, event.y)
            MotionEvent.ACTION_POINTER_UP -> {
                val i = if (event.actionIndex == 0) 1 else 0
                last.set(event.getX(i), event.getY(i))
            }
            MotionEvent.ACTION_MOVE -> {
                // Panning happens only while zoomed. The reference point is still updated, so a
                // drag started at scale 1 does not jump once zoomed.
                if (isTranslatable && scale > 1f && !scaleDetector.isInProgress) {
                    imageMatrix = Matrix(imageMatrix).apply { postTranslate(event.x - last.x, event.y - last.y) }
                }
                last.set(event.x, event.y)
            }
            // A gesture that ends pinched back to scale 1 returns the view to its saved scale
            // type.
            MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> if (scale <= 1f) reset()
        }
        // While zoomed the pager must not take the drag
        parent?.requestDisallowInterceptTouchEvent(scale > 1f)
        return true
    }

    private fun reset() {
        startScaleType?.let { scaleType = it }
        startScaleType = null
        scale = 1f
    }
}
