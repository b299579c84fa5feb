/*
 * ViewPager that asks a TouchImageView whether it can still pan before a horizontal drag is
 * allowed to change the page.
 */
package pl.norririo.library.photo_gallery_library

import android.content.Context
import android.util.AttributeSet
import android.view.View

import androidx.viewpager.widget.ViewPager

class ExtendedViewPager : ViewPager {

    override fun canScroll(v: View, checkV: Boolean, dx: Int, x: Int, y: Int): Boolean {
        return if (v is TouchImageView) {
            // dx is negated before the call, and a null answer falls back to the standard
            // ViewPager check.
            v.canScrollHorizontallyFroyo(-dx) ?: super.canScroll(v, checkV, dx, x, y)
        } else
            super.canScroll(v, checkV, dx, x, y)
    }

    constructor(context: Context) : super(context)
    constructor(context: Context, attrs: AttributeSet) : super(context, attrs)

}
