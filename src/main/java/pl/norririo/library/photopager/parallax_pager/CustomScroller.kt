/*
 * Makes every page scroll take 1000 ms, whatever duration the caller asks for, by overriding both
 * startScroll overloads.
 */
package pl.norririo.library.photopager.parallax_pager

import android.content.Context
import android.view.animation.Interpolator
import android.widget.Scroller

// Pager scroller that changes pages over a fixed, longer duration
class CustomScroller(context: Context?, interpolator: Interpolator) : Scroller(context, interpolator) {

    private val scrollDuration = 1000

    override fun startScroll(startX: Int, startY: Int, dx: Int, dy: Int, duration: Int) {
        super.startScroll(startX, startY, dx, dy, scrollDuration)
    }

    override fun startScroll(startX: Int, startY: Int, dx: Int, dy: Int) {
        // Without this override, the four-argument form would use Scroller's default duration.
        super.startScroll(startX, startY, dx, dy, scrollDuration)
    }
}
