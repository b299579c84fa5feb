/*
 * Turns a bottom-sheet slide offset into a white background whose corner radius shrinks as the
 * sheet opens.
 */
package pl.norririo.treespot.appGuide.trip.detail.view

import android.graphics.Color
import android.graphics.drawable.Drawable
import android.graphics.drawable.GradientDrawable

class BackgroundCreator(val maxRadius: Int) {

    /**
     * Offset 0 gives the full maxRadius and offset 1 gives 0. With maxRadius 40, offset 0.25 gives
     * 30. A negative offset such as -0.5 yields 1.5, which is clamped back to maxRadius.
     */
    fun onNewOffset(offset: Float): Drawable {
        return GradientDrawable().apply {
            cornerRadius = getRadius(getPercent(offset))
            setColor(Color.WHITE)
        }
    }

    private fun getRadius(percent: Float): Float {
        val radius = maxRadius * percent
        if (radius > maxRadius) return maxRadius.toFloat()
        return radius
    }

    private fun getPercent(offset: Float): Float {
        val percent = 1F - offset
        return if (percent > 1F) 1F else percent
    }
}
