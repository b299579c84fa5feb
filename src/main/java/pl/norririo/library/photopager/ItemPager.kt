/*
 * Hosts a ParallaxViewPager that shows one child fragment per id. It can also show an extra
 * overlay layout, a "current/total" counter and a timed auto-scroll. onCreate reads the start
 * index, auto-scroll flag and interval from saved state or from the PagerBuilder arguments.
 * onViewCreated attaches the overlay and counter, calls the handleViews hook, marks the view ready
 * and runs any actions queued by postOnViewReady. load queues preparePager, which builds the
 * adapter, page listeners and custom scroller. The page index is shared by the page listener, the
 * auto-scroll runnable and setCurrentItem, and it is saved across recreation.
 */
package pl.norririo.library.photopager

import android.os.Bundle
import android.os.Handler
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.DecelerateInterpolator
import android.widget.FrameLayout
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentStatePagerAdapter
import androidx.viewpager.widget.ViewPager
import java.lang.reflect.Field
import pl.norririo.library.photopager.parallax_pager.CustomScroller
import pl.norririo.library.photopager.parallax_pager.Mode
import pl.norririo.library.photopager.parallax_pager.ParallaxViewPager

open class ItemPager : Fragment() {

    companion object {
        private val TAG = "ItemPager"
        private val SAVED_INDEX = TAG + "SAVED_INDEX"
        private val SAVED_LAYOUT = TAG + "SAVED_LAYOUT"
        private val SAVED_COUNTER_ID = TAG + "SAVED_COUNTER_ID"
        private val SAVED_INTERVAL = TAG + "SAVED_INTERVAL"
        private val SAVED_SCROLLABLE = TAG + "SAVED_SCROLLABLE"
    }

    /**
     * Layout inflated into main_layout from a resource id; it stays GONE until preparePagerLayout
     * makes it visible.
     */
    protected var attachedLayout: View? = null
    set
    /**
     * Kept so onSaveInstanceState can re-attach the same layout; null when no layout was attached.
     */
    private var layoutRes: Int? = null

    /**
     * Text view that shows "current/total"; both preparePagerLayout and the page listener write to
     * it.
     */
    protected var counterView: TextView? = null
    set
    private var counterId: Int? = null

    /**
     * Zero-based current page; it is read and written by the auto-scroll runnable, the page
     * listener and setCurrentItem.
     */
    protected var index: Int = 0
    set

    protected var adapter: FragmentStatePagerAdapter? = null
    set

    var onItemClick: ((Int) -> Unit)? = null

    var onItemClickWithId: ((Int, Int) -> Unit)? = null

    var onItemScrolled: ((Int) -> Unit)? = null

    private var scrollable: Boolean = false
    /**
     * True only between onViewCreated and onDestroyView; postOnViewReady uses it to decide whether
     * to run an action now or queue it.
     */
    private var viewReady: Boolean = false

    private val handler = Handler()
    // ViewPager's private scroller, replaced to control the page change animation
    private val scroller: Field = ViewPager::class.java.getDeclaredField("mScroller")

    private var scrollingRight = true
    private var interval = 5000L
    // Auto-scrolls the pages back and forth, reversing direction at either end
    private val runnable: Runnable = object : Runnable {
        override fun run() {
            // Example with count 3: at index 2 moving right, the direction flips to left and the
            // index steps to 1; at index 0 moving left, it flips back.
            if (adapter != null && adapter?.count == index + 1 && scrollingRight) {
                scrollingRight = false
            }
            else if (index == 0 && !scrollingRight) {
                scrollingRight = true
            }
            if (scrollingRight) {
                view!!.findViewById<ParallaxViewPager>(R.id.photo_pager)?.setMode(Mode.RIGHT_OVERLAY)
                index += 1
            }
            else {
                view!!.findViewById<ParallaxViewPager>(R.id.photo_pager)?.setMode(Mode.LEFT_OVERLAY)
                index -= 1
            }
            view!!.findViewById<ParallaxViewPager>(R.id.photo_pager)?.setCurrentItem(index, true)
            // Re-posts itself, so scrolling continues until onPause or setScrollable removes the
            // callback.
            handler.postDelayed(this, interval)
        }
    }
    /**
     * Actions waiting for the view; the list is never cleared, so every queued action runs again
     * each time the view is recreated.
     */
    private val onRunnables = arrayListOf<OnRunnable>()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Saved state takes precedence over arguments, so a recreated fragment keeps its position
        // and settings instead of the builder's initial values.
        if (savedInstanceState != null) {
            index = savedInstanceState.getInt(SAVED_INDEX)
            scrollable = savedInstanceState.getBoolean(SAVED_SCROLLABLE)
            interval = savedInstanceState.getLong(SAVED_INTERVAL)
        }
        else {
            // The interval is read only when the SCROLLABLE key is present.
            if (arguments?.containsKey(PagerBuilder.SCROLLABLE) == true) {
                scrollable = arguments?.getBoolean(PagerBuilder.SCROLLABLE) ?: false
                interval = arguments?.getLong(PagerBuilder.INTERVAL) ?: 5000L
            }
            if (arguments?.containsKey(PagerBuilder.INDEX) == true) {
                index = arguments?.getInt(PagerBuilder.INDEX) ?: 0
            }
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.custom_pager, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Overlay and counter are attached here rather than in onCreate because both need the
        // inflated view.
        if (savedInstanceState != null) {
            if (savedInstanceState.containsKey(SAVED_LAYOUT)) {
                attachLayout(SAVED_LAYOUT, savedInstanceState)
            }
            if (savedInstanceState.containsKey(SAVED_COUNTER_ID)) {
                attachCounter(SAVED_COUNTER_ID, savedInstanceState)
            }
        }
        else {
            if (arguments?.containsKey(PagerBuilder.LAYOUT_RES) == true) {
                attachLayout(PagerBuilder.LAYOUT_RES, arguments)
            }
            if (arguments?.containsKey(PagerBuilder.COUNTER_ID) == true) {
                attachCounter(PagerBuilder.COUNTER_ID, arguments)
            }
        }
        // handleViews runs before viewReady is set and before queued actions, so overrides see the
        // overlay and counter but no adapter yet.
        handleViews()
        viewReady = true
        onRunnables.forEach {
            it.run()
        }
    }

    protected open fun handleViews() {
    }

    /**
     * The adapter must exist before preparePagerListener hands it to the pager; prepareScroller
     * runs last because it moves to index on that adapter.
     */
    private fun preparePager(ids: List<Int>, createFragment: (Int) -> Fragment) {
        preparePagerLayout(ids.size)
        adapter = ItemPagerAdapter(childFragmentManager, createFragment, ids, onItemClickWithId, onItemClick)
        preparePagerListener(ids.size)
        prepareScroller()
    }

    protected open fun preparePagerLayout(size: Int) {
        attachedLayout?.visibility = View.VISIBLE
        // For example, with index 0 and size 5 the counter reads "1/5".
        counterView?.text = "${index + 1}/$size"
        if (size == 0) {
            counterView?.visibility = View.GONE
        }
    }

    /**
     * The pager is built only once the view exists; before that the work is queued, after that it
     * runs at once.
     */
    fun load(ids: List<Int>, createFragment: (Int) -> Fragment) {
        if (ids.size < index) {
            index = 0
        }
        val onRunnable = object: OnRunnable {
            override fun run() {
                preparePager(ids, createFragment)
            }
        }
        postOnViewReady(onRunnable)
    }

    protected fun preparePagerListener(size: Int) {
        view!!.findViewById<ParallaxViewPager>(R.id.photo_pager)?.setAdapter(adapter)
        // Local copies are captured by the listener below, so which branch reports scrolling is
        // fixed when the listener is set up.
        val adapter = adapter
        val onItemScrolled = onItemScrolled
        // With an ItemPagerAdapter, the callback receives the id at the page; otherwise the
        // generic listener below passes the raw position.
        if (adapter is ItemPagerAdapter && onItemScrolled != null) {
            view!!.findViewById<ParallaxViewPager>(R.id.photo_pager)?.addOnPageChangeListener(
                OnItemPageScrolled(adapter.ids, onItemScrolled))
        }
        view!!.findViewById<ParallaxViewPager>(R.id.photo_pager)?.addOnPageChangeListener(object: ViewPager.OnPageChangeListener {
            override fun onPageScrollStateChanged(state: Int) {
            }
            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
                // Keeps index in step with user swipes, so auto-scroll and saved state continue
                // from the visible page.
                index = position
                counterView?.text = "${position + 1}/${size}"
                if (adapter !is ItemPagerAdapter || onItemScrolled == null) {
                    this@ItemPager.onItemScrolled?.invoke(position)
                }
            }
            override fun onPageSelected(position: Int) {
            }
        })
    }

    protected fun prepareScroller() {
        // Jumps without animation to the restored or initial index.
        view!!.findViewById<ParallaxViewPager>(R.id.photo_pager)?.setCurrentItem(index)
        // The field is private in ViewPager, so it must be made accessible before set.
        scroller.isAccessible = true
        val interpolator = DecelerateInterpolator()
        val customScroller = CustomScroller(context, interpolator)
        scroller.set(view!!.findViewById<ParallaxViewPager>(R.id.photo_pager), customScroller)
    }

    override fun onResume() {
        super.onResume()
        if (scrollable) {
            // Removing first prevents two auto-scroll chains from running when the fragment
            // resumes more than once.
            handler.removeCallbacks(runnable)
            handler.postDelayed(runnable, interval)
        }
    }

    override fun onPause() {
        super.onPause()
        handler.removeCallbacks(runnable);
    }

    override fun onDestroyView() {
        super.onDestroyView()
        viewReady = false
    }

    fun postOnViewReady(onRunnable: OnRunnable) {
        if (!viewReady) {
            onRunnables.add(onRunnable)
        }
        else {
            onRunnable.run()
        }
    }

    fun setScrollable(scrollable: Boolean, interval: Long = 5000L) {
        this.scrollable = scrollable
        this.interval = interval
        handler.removeCallbacks(runnable)
        // When not resumed, only the fields are stored; onResume starts the scrolling later.
        if (scrollable && isResumed) {
            handler.postDelayed(runnable, interval)
        }
    }

    fun setCurrentItem(position: Int) {
        postOnViewReady(object: OnRunnable {
            override fun run() {
                // Positions outside the page range are ignored, including -1 and any position when
                // no adapter is set (count 0).
                if (position >= 0 && position < view!!.findViewById<ParallaxViewPager>(R.id.photo_pager)?.adapter?.count ?: 0) {
                    index = position
                    view!!.findViewById<ParallaxViewPager>(R.id.photo_pager)?.setCurrentItem(position)
                }
            }
        })
    }

    fun setCurrentItemById(id: Int) {
        val adapter = adapter
        if (adapter != null && adapter is ItemPagerAdapter) {
            // indexOf returns -1 for an unknown id, which setCurrentItem then ignores.
            setCurrentItem(adapter.ids.indexOf(id))
        }
    }

    fun getSize(): Int {
        return adapter?.count?:0
    }

    private fun attachLayout(key: String, bundle: Bundle?) {
        layoutRes = bundle?.getInt(key) ?: 0
        val layout = view?.findViewById<FrameLayout>(R.id.main_layout)
        // The layout is inflated against main_layout for its layout params but not attached;
        // addView attaches it next.
        attachedLayout = layoutInflater?.inflate(layoutRes!!, layout, false)
        layout?.addView(attachedLayout)
        attachedLayout?.visibility = View.GONE
    }

    private fun attachCounter(key: String, bundle: Bundle?) {
        counterId = bundle?.getInt(key) ?: 0
        counterView = view?.findViewById(counterId!!)
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putInt(SAVED_INDEX, index)
        // The layout and counter keys are written only when they were attached, so the containsKey
        // checks in onViewCreated skip them otherwise.
        if (layoutRes != null) {
            outState.putInt(SAVED_LAYOUT, layoutRes!!)
        }
        if (counterId != null) {
            outState.putInt(SAVED_COUNTER_ID, counterId!!)
        }
        outState.putBoolean(SAVED_SCROLLABLE, scrollable)
        outState.putLong(SAVED_INTERVAL, interval)
    }

    interface OnRunnable {
        fun run()
    }
}
