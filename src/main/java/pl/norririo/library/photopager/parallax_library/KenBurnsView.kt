/*
 * Animates its image by drawing, each frame, a crop rectangle of the drawable stretched over the
 * whole view through the image matrix. The crop comes from the current transition. When there is
 * no transition, or its duration has passed, the generator makes the next one from the drawable
 * and view sizes. Each drawn frame requests another, so the animation runs as long as the view is
 * drawn with a sized drawable.
 */
package pl.norririo.library.photopager.parallax_library

import android.content.Context
import android.graphics.Canvas
import android.graphics.Matrix
import android.graphics.RectF
import android.os.SystemClock
import android.util.AttributeSet
import android.view.animation.AccelerateDecelerateInterpolator
import androidx.appcompat.widget.AppCompatImageView

// Image view that slowly pans and zooms over its image, one transition after another
class KenBurnsView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : AppCompatImageView(context, attrs) {

    private var transitionGenerator = RandomTransitionGenerator(10000L, AccelerateDecelerateInterpolator())
    private var transition: RandomTransitionGenerator.Transition? = null
    private var transitionStart = 0L
    private val drawMatrix = Matrix()

    init {
        // imageMatrix only takes effect with the MATRIX scale type, so it is set once here.
        super.setScaleType(ScaleType.MATRIX)
    }

    fun setTransitionGenerator(transitionGenerator: RandomTransitionGenerator) {
        this.transitionGenerator = transitionGenerator
        // Dropping the current transition makes the next frame start one from the new generator.
        transition = null
    }

    override fun onDraw(canvas: Canvas) {
        val drawable = drawable
        // Zero sizes would make the generator divide by zero when it computes aspect ratios; in
        // that case no matrix is set and no next frame is requested.
        if (drawable != null && width > 0 && height > 0 && drawable.intrinsicWidth > 0 && drawable.intrinsicHeight > 0) {
            val drawableBounds = RectF(0f, 0f, drawable.intrinsicWidth.toFloat(), drawable.intrinsicHeight.toFloat())
            val viewport = RectF(0f, 0f, width.toFloat(), height.toFloat())
            val now = SystemClock.uptimeMillis()
            var current = transition
            // For example, with a 10000 ms duration started at 5000, a frame at 15000 gives an
            // elapsed time of 10000 and starts a new transition.
            if (current == null || now - transitionStart >= current.duration) {
                current = transitionGenerator.generateNextTransition(drawableBounds, viewport)
                transition = current
                transitionStart = now
            }
            // Both crops have the viewport's aspect ratio, and interpolating their edges keeps
            // that ratio, so FILL scales without distortion.
            drawMatrix.setRectToRect(current.getInterpolatedRect(now - transitionStart), viewport, Matrix.ScaleToFit.FILL)
            imageMatrix = drawMatrix
            postInvalidateOnAnimation()
        }
        super.onDraw(canvas)
    }
}
