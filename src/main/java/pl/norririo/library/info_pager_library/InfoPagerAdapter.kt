/*
 * Feeds a ViewPager with one page per InfoItem. For each position it inflates layoutRes, fills the
 * R.id.info and R.id.action texts, and removes the page again on destroy. The inflated view itself
 * is returned as the page key, which isViewFromObject compares by equality. Clicking the action
 * fades the page in and passes the shared item to that InfoItem's onActionClick.
 */
package pl.norririo.library.info_pager_library

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.AlphaAnimation
import android.widget.TextView
import androidx.viewpager.widget.PagerAdapter

internal class InfoPagerAdapter(private val context: Context, private val item: Any?, private val items: List<InfoItem>, private val layoutRes: Int): PagerAdapter(){
    override fun isViewFromObject(view: View, obj: Any): Boolean = view == obj

    override fun instantiateItem(container: ViewGroup, position: Int): Any {
        val view = LayoutInflater.from(context).inflate(layoutRes, container, false)
        // A layout lacking either id fails with a RuntimeException when the page is instantiated,
        // rather than showing a blank page.
        val tvInfo = view.findViewById<TextView>(R.id.info) ?: throw RuntimeException("You must add view with id R.id.info")
        val tvTitle = view.findViewById<TextView>(R.id.action) ?: throw RuntimeException("You must add view with id R.id.action")

        tvInfo.text = items[position].text
        tvTitle.text = items[position].textAction
        tvTitle.setOnClickListener {
            val anim = AlphaAnimation(0.3F, 1.0F)
            anim.duration = 500
            view.startAnimation(anim)
            items[position].onActionClick(item)
        }
        container.addView(view)
        return view
    }

    override fun getCount(): Int = items.size

    override fun destroyItem(container: ViewGroup, position: Int, obj: Any) {
        container.removeView(obj as View)
    }
}
