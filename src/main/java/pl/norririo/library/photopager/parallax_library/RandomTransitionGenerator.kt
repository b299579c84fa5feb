package pl.norririo.library.photopager.parallax_library

import android.graphics.RectF
import android.view.animation.Interpolator
import kotlin.random.Random

// Makes Ken Burns transitions between random crops of the image that have the view's aspect ratio,
// each one starting where the previous one ended
class RandomTransitionGenerator(
    private val transitionDuration: Long,
    private val transitionInterpolator: Interpolator
) {

    private var lastRect: RectF? = null
    private var lastDrawableBounds: RectF? = null

    fun generateNextTransition(drawableBounds: RectF, viewport: RectF): Transition {
        val sameImage = drawableBounds == lastDrawableBounds
        val srcRect = lastRect?.takeIf { sameImage } ?: randomCrop(drawableBounds, viewport)
        val dstRect = randomCrop(drawableBounds, viewport)
        lastRect = dstRect
        lastDrawableBounds = RectF(drawableBounds)
        return Transition(srcRect, dstRect, transitionDuration, transitionInterpolator)
    }

    // A crop of the viewport's aspect ratio covering 75-100% of the largest one that fits the image
    private fun randomCrop(drawableBounds: RectF, viewport: RectF): RectF {
        val viewportRatio = viewport.width() / viewport.height()
        val maxCrop = if (drawableBounds.width() / drawableBounds.height() > viewportRatio) {
            RectF(0f, 0f, drawableBounds.height() * viewportRatio, drawableBounds.height())
        } else {
            RectF(0f, 0f, drawableBounds.width(), drawableBounds.width() / viewportRatio)
        }
        val factor = 0.75f + Random.nextFloat() * 0.25f
        val width = maxCrop.width() * factor
        val height = maxCrop.height() * factor
        val left = drawableBounds.left + Random.nextFloat() * (drawableBounds.width() - width)
        val top = drawableBounds.top + Random.nextFloat() * (drawableBounds.height() - height)
        return RectF(left, top, left + width, top + height)
    }

    class Transition(
        private val srcRect: RectF,
        private val dstRect: RectF,
        val duration: Long,
        private val interpolator: Interpolator
    ) {
        // The crop shown after elapsed milliseconds of this transition
        fun getInterpolatedRect(elapsed: Long): RectF {
            val t = interpolator.getInterpolation((elapsed.toFloat() / duration).coerceIn(0f, 1f))
            return RectF(
                srcRect.left + t * (dstRect.left - srcRect.left),
                srcRect.top + t * (dstRect.top - srcRect.top),
                srcRect.right + t * (dstRect.right - srcRect.right),
                srcRect.bottom + t * (dstRect.bottom - srcRect.bottom)
            )
        }
    }
}
