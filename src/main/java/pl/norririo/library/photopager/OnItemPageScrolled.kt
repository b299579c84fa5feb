/*
 * Page-change listener that maps each scrolled position to the id at that position in ids and
 * passes the id to the callback; selection and state changes are ignored.
 */
package pl.norririo.library.photopager

import androidx.viewpager.widget.ViewPager

class OnItemPageScrolled(private val ids: List<Int>, private  val onItemScrolled: (Int) -> Unit) : ViewPager.OnPageChangeListener {
    /**
     * ViewPager calls this repeatedly during a drag, so the same id can be reported many times.
     */
    override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
        onItemScrolled.invoke(ids[position])
    }

    override fun onPageSelected(position: Int) {
    }

    override fun onPageScrollStateChanged(state: Int) {
    }
}
