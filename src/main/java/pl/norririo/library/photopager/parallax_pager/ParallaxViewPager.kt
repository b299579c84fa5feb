/*
 * Gives the pager a page transformer that lifts the overlaid page with translationZ and shifts the
 * other page against the scroll by half its movement; the mode picks which side is underlaid.
 */
package pl.norririo.library.photopager.parallax_pager

import android.content.Context
import android.util.AttributeSet
import androidx.viewpager.widget.ViewPager

// View pager whose overlaid page slides over its neighbour, which moves at half the speed
class ParallaxViewPager @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : ViewPager(context, attrs) {

    private var mode = Mode.RIGHT_OVERLAY
    private val parallaxFactor = 0.5f

    init {
        setPageTransformer(false) { page, position ->
            val underlaid = when (mode) {
                Mode.LEFT_OVERLAY -> position > 0
                Mode.RIGHT_OVERLAY -> position < 0
            }
            // position is the page's offset in page widths; for example, position -0.4 and width
            // 1000 give translationX 200, so that page moves half as far as the scroll.
            page.translationX = if (underlaid) -position * page.width * parallaxFactor else 0f
            page.translationZ = if (underlaid) 0f else 1f
        }
    }

    fun setMode(mode: Mode) {
        // Only stores the mode; the transformer reads it the next time it runs.
        this.mode = mode
    }
}
