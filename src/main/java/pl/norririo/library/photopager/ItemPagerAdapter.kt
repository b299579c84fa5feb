/*
 * A FragmentStatePagerAdapter that builds one page per entry in ids by passing the id to creator.
 * It wires a click listener on each page's root view that reports the position and id.
 */
package pl.norririo.library.photopager

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentStatePagerAdapter
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.OnLifecycleEvent

class ItemPagerAdapter(fm: FragmentManager,
                       private val creator: ((Int) -> Fragment),
                       val ids: List<Int>,
                       internal val onItemClickWithId: ((Int, Int) -> Unit)? = null,
                       internal val onItemClick: ((Int) -> Unit)? = null) : FragmentStatePagerAdapter(fm) {

    override fun getItem(position: Int): Fragment {
        val fragment = creator.invoke(ids[position])
        // The click listener is set on ON_START because the fragment's view exists by then; it is
        // set again on every start.
        fragment.lifecycle.addObserver(object : LifecycleObserver {
            @OnLifecycleEvent(Lifecycle.Event.ON_START)
            fun onCreated() {
                val view = fragment.view!!
                view.setOnClickListener {
                    // If both callbacks are set, both fire: the id callback first, then the
                    // position callback.
                    onItemClickWithId?.invoke(position, ids[position])
                    onItemClick?.invoke(position)
                }
            }
        })
        return fragment
    }

    override fun getCount(): Int {
        return ids.size
    }
}
