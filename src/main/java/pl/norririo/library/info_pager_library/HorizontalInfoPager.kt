/*
 * Shows a row of equal-width tabs, one per InfoItem, above a ViewPager whose pages hold only the
 * available items. Unavailable items get a tab but no page, so getMapOfItems, mapPagerPosition and
 * mapTopLayoutPosition translate between tab indices and page indices. setInfoItems drives the
 * setup: preparePager builds the adapter and prepareDrawables rebuilds the tabs, then setPosition
 * highlights a tab and moves the pager. Tab clicks and page changes both end in animateTop, which
 * shows the selected tab's line and swaps its icon and text colour. lastPagerPosition carries the
 * current page across rebuilds and saved state.
 */
package pl.norririo.library.info_pager_library

import android.annotation.SuppressLint
import android.content.Context
import android.os.Bundle
import android.os.Parcelable
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.AlphaAnimation
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.viewpager.widget.ViewPager

class HorizontalInfoPager(context: Context, attributeSet: AttributeSet) : LinearLayout(context, attributeSet),
    InfoPager {

    /**
     * Invoked from animateTop with the tab index, not the page index, each time a tab is
     * highlighted.
     */
    var onPositionChanged: ((Int) -> Unit)? = null

    /**
     * Bundle keys: STATE holds the superclass state and COUNTER holds the current pager page.
     */
    private val STATE = "STATE"
    private val COUNTER = "COUNTER"

    /**
     * Row of tabs, added above the pager in initView.
     */
    private val linearLayout = LinearLayout(context)
    private val pager = ViewPager(context)
    /**
     * Holds the same tabs as linearLayout in the same order, so views[i] matches items[i], which
     * animateTop relies on.
     */
    private val views = arrayListOf<View>()
    internal var items = listOf<InfoItem>()
    /**
     * Colour resource for the tab lines, used only while drawableRes is null.
     */
    private var lineColor = R.color.gray
    private var item: Any? = null
    private var bottomLayoutRes = R.layout.bottom_layout
    private var topLayoutRes = R.layout.top_layout
    private var drawableRes: Int? = null
    /**
     * A value of -1 means no height was given in XML, and initView then uses 40dp.
     */
    private var pagerHeight = -1
    /**
     * Last pager page, kept so that a rebuild or a restore reselects the same tab.
     */
    private var lastPagerPosition: Int = 0
    /**
     * A value of 0 for the selected or unselected colour means the attribute was absent, and the
     * text colour is then left as inflated; the unavailable colour defaults to gray.
     */
    private val categoryColorSelected: Int
    private val categoryColorUnselected: Int
    private val categoryColorUnavailable: Int

    init {
        val attributes = context.obtainStyledAttributes(
            attributeSet,
            R.styleable.HorizontalInfoPager
        )

        val bottomPagerHeightTemp =
            attributes.getDimension(R.styleable.HorizontalInfoPager_bottom_pager_height, -1f)
        categoryColorSelected =
            attributes.getColor(R.styleable.HorizontalInfoPager_category_text_selected, 0)
        categoryColorUnselected =
            attributes.getColor(R.styleable.HorizontalInfoPager_category_text_unselected, 0)
        categoryColorUnavailable = attributes.getColor(
            R.styleable.HorizontalInfoPager_category_text_unavailable,
            ContextCompat.getColor(context, R.color.gray)
        )

        attributes.recycle()
        // getDimension already returns pixels, so the value only needs truncating.
        if (bottomPagerHeightTemp != -1f) {
            pagerHeight = bottomPagerHeightTemp.toInt()
        }
        initView()
    }

    private fun initView() {
        orientation = VERTICAL
        linearLayout.layoutParams =
            LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        if (pagerHeight == -1) {
            pagerHeight = Util().convertDpToPixel(40f, context).toInt()
        }
        pager.layoutParams = LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, pagerHeight)
        addView(linearLayout)
        addView(pager)
    }

    /**
     * Both arguments are in dp and are converted to pixels; this replaces the tab row's layout
     * params.
     */
    fun setTopLayoutMargin(marginStart: Int, marginEnd: Int) {
        val layoutParams = LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        layoutParams.marginEnd = Util().convertDpToPixel(marginEnd.toFloat(), context = context).toInt()
        layoutParams.marginStart = Util().convertDpToPixel(marginStart.toFloat(), context = context).toInt()
        linearLayout.layoutParams = layoutParams
    }

    /**
     * Rebuilds the tabs at once but leaves the pager and its adapter untouched.
     */
    fun setTopLayout(topLayoutRes: Int) {
        this.topLayoutRes = topLayoutRes
        prepareDrawables(topLayoutRes)
    }

    /**
     * preparePager recreates the adapter with the new page layout and also rebuilds the tabs.
     */
    fun setBottomLayout(bottomLayoutRes: Int) {
        this.bottomLayoutRes = bottomLayoutRes
        preparePager()
    }

    override fun setInfoItems(items: List<InfoItem>, item: Any?) {
        this.items = items
        this.item = item

        // Pages and tabs are rebuilt first; the tab for the remembered page is then reselected,
        // and with new items it may be a different tab.
        preparePager()
        setPosition(mapTopLayoutPosition(this.lastPagerPosition))
    }


    /**
     * Only tabs that already exist are recoloured; tabs built later read lineColor in
     * prepareDrawables unless drawableRes is set.
     */
    override fun setLineColor(colorRes: Int) {
        lineColor = colorRes
        views.forEach {
            it.findViewById<View>(R.id.line)?.setBackgroundColor(
                ContextCompat.getColor(
                    context,
                    lineColor
                )
            )
        }
    }

    /**
     * Once set, a line drawable takes precedence over lineColor in prepareDrawables.
     */
    override fun setLineDrawable(drawableRes: Int) {
        this.drawableRes = drawableRes
        views.forEach {
            it.findViewById<View>(R.id.line)?.setBackgroundResource(drawableRes)
        }
    }

    // Pairs each item index with the pager page index of the last available item up to it
    private fun getMapOfItems(): List<Pair<Int, Int>> {
        var position = -1
        return items.mapIndexed { index, infoItem ->
            if (infoItem.available) {
                position += 1
            }
            // Leading unavailable items leave position at -1, so they clamp to page 0. Example:
            // availability [false, true, false, true] gives the pairs (0,0), (1,0), (2,0), (3,1).
            index to if (position <= 0) {
                0
            } else {
                position
            }
        }
    }

    /**
     * Each tab gets zero width and weight 1, so all tabs share the row equally; the inflated
     * layout must contain R.id.drawable, while R.id.category and R.id.line are optional.
     */
    private fun prepareDrawables(layoutRes: Int) {
        views.clear()
        linearLayout.removeAllViews()
        items.forEachIndexed { index, item ->
            val layoutParams = LayoutParams(
                0,
                ViewGroup.LayoutParams.MATCH_PARENT,
                1f
            )
            val layout = FrameLayout(context)
            layout.layoutParams = layoutParams
            @SuppressLint("InflateParams")
            val view = LayoutInflater.from(context).inflate(layoutRes, null)
            val category = view.findViewById<TextView>(R.id.category)
            val image = view.findViewById<ImageView>(R.id.drawable)
                ?: throw RuntimeException("You must add view with id R.id.drawable")
            val line = view.findViewById<View>(R.id.line)
            if (item.categoryText != null) {
                category?.visibility = View.VISIBLE
                category?.text = item.categoryText
                // The selected colour is the starting colour; animateTop later recolours the tabs
                // that are not selected.
                if (categoryColorSelected != 0) {
                    category?.setTextColor(categoryColorSelected)
                }
            } else {
                category?.visibility = View.GONE
            }
            // Lines start hidden, and animateTop shows only the selected tab's line.
            line?.visibility = View.INVISIBLE
            val lineDrawableRes = drawableRes
            if (lineDrawableRes != null) {
                line?.setBackgroundResource(lineDrawableRes)
            } else {
                line?.setBackgroundColor(ContextCompat.getColor(context, lineColor))
            }
            // Runs after the selected colour is set above, so an unavailable tab ends up with the
            // unavailable colour.
            prepareImageIcon(category, image, item)
            layout.addView(view)

            // The tag stores the tab index for the click handler.
            layout.tag = index
            layout.setOnClickListener {
                // Clicks on unavailable tabs do nothing; an available tab fades in from 30% alpha
                // over 500 ms and is then selected.
                if (items[index].available) {
                    val animation = AlphaAnimation(0.3f, 1f).apply {
                        duration = 500
                    }
                    it.startAnimation(animation)
                    val tag = layout.tag as Int
                    setPosition(tag)
                }
            }
            views.add(layout)
            linearLayout.addView(layout)
        }
        // Highlights the tab of the remembered page; skipped when there are no items, since there
        // is then no tab to highlight.
        if (items.isNotEmpty()) {
            animateTop(mapTopLayoutPosition(lastPagerPosition))
        }
    }

    /**
     * The normal icon is set first; an unavailable item swaps it for unavailableDrawableRes or,
     * lacking one, tints it gray, and its text takes the unavailable colour.
     */
    private fun prepareImageIcon(category: TextView?, image: ImageView, item: InfoItem) {
        image.setImageDrawable(ContextCompat.getDrawable(context, item.drawableRes))
        if (!item.available) {
            if (item.unavailableDrawableRes != null) {
                image.setImageDrawable(ContextCompat.getDrawable(context, item.unavailableDrawableRes))
            } else {
                image.setColorFilter(
                    ContextCompat.getColor(context, R.color.gray)
                )
            }
            category?.setTextColor(categoryColorUnavailable)
        }
    }

    /**
     * Maps a tab index to a pager page; an index outside items yields page 0.
     */
    private fun mapPagerPosition(position: Int): Int {
        return getMapOfItems().firstOrNull {
            it.first == position
        }?.second ?: 0
    }

    /**
     * Maps a page to a tab: the last available tab mapped to the page wins, else 0. With the
     * example above, page 0 covers tabs 0, 1 and 2 and returns 1, while page 1 returns 3.
     */
    private fun mapTopLayoutPosition(pagerPosition: Int): Int {
        val list = getMapOfItems().map {
            it.second == pagerPosition
        }
        var position = 0
        list.forEachIndexed { index, b ->
            if (b) {
                if (items[index].available) {
                    position = index
                }
            }
        }
        return position
    }

    private fun preparePager() {
        // Pages are built from the available items only, in order, so page k is the k-th available
        // item, which matches getMapOfItems.
        val availableItems = arrayListOf<InfoItem>()
        items.forEach {
            if (it.available) availableItems.add(it)
        }
        pager.adapter = InfoPagerAdapter(context, item, availableItems, bottomLayoutRes)
        prepareDrawables(topLayoutRes)
        pager.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrollStateChanged(state: Int) {
            }

            override fun onPageScrolled(
                position: Int,
                positionOffset: Float,
                positionOffsetPixels: Int
            ) {
                // When the page's tab is unavailable and the page changed, lastPagerPosition steps
                // one past the page if it moves forward below the adapter count, or one below if
                // the page exceeds the count, and otherwise stays as it was; in all other cases it
                // follows the page.
                if (!items[mapTopLayoutPosition(position)].available && lastPagerPosition != position) {
                    if (lastPagerPosition < position &&
                        position < pager.adapter?.count ?: 0) {
                        lastPagerPosition = position+1
                    } else if (position > pager.adapter?.count ?: 0){
                        lastPagerPosition = position-1
                    }
                } else {
                    lastPagerPosition = position
                }
            }

            override fun onPageSelected(position: Int) {
                // The page is translated back to its tab before highlighting.
                animateTop(mapTopLayoutPosition(position))
            }
        })
    }

    /**
     * Takes a tab index; the pager moves to that tab's page, which for an unavailable tab is the
     * page of the available tab before it.
     */
    internal fun setPosition(position: Int) {
        animateTop(position)
        pager.currentItem = mapPagerPosition(position)
    }

    /**
     * position is a tab index, and views and items are read at that same index.
     */
    private fun animateTop(position: Int) {
        views.forEachIndexed { index, view ->
            if (index == position) {
                onPositionChanged?.invoke(index)

                val line = view.findViewById<View>(R.id.line)
                line?.visibility = View.VISIBLE
                // The selected icon replaces the current one only when the item defines one.
                val selectedDrawableRes = items[index].selectedDrawableRes
                if (selectedDrawableRes != null) {
                    view.findViewById<ImageView>(R.id.drawable)?.setImageDrawable(
                        ContextCompat.getDrawable(
                            context,
                            selectedDrawableRes
                        )
                    )
                }
                if (items[index].available && categoryColorSelected != 0) {
                    val category = view.findViewById<TextView>(R.id.category)
                    category?.setTextColor(categoryColorSelected)
                }
            } else {
                val line = view.findViewById<View>(R.id.line)
                line?.visibility = View.INVISIBLE

                // Icons are restored only where a selected icon may have replaced them: the normal
                // icon for available items, or the unavailable icon if one exists.
                val selectedDrawableRes = items[index].selectedDrawableRes
                if (selectedDrawableRes != null) {
                    val image = view.findViewById<ImageView>(R.id.drawable)
                    if (items[index].available) {
                        image?.setImageDrawable(
                            ContextCompat.getDrawable(
                                context,
                                items[index].drawableRes
                            )
                        )
                    } else {
                        items[index].unavailableDrawableRes?.let {
                            image?.setImageDrawable(
                                ContextCompat.getDrawable(
                                    context,
                                    it
                                )
                            )
                        }
                    }
                }

                // Unavailable tabs keep the unavailable colour set in prepareImageIcon.
                if (items[index].available && categoryColorUnselected != 0) {
                    val category = view.findViewById<TextView>(R.id.category)
                    category?.setTextColor(categoryColorUnselected)
                }
            }
        }
    }

    override fun onSaveInstanceState(): Parcelable? {
        // Wraps the superclass state in a Bundle together with the current page.
        val bundle = Bundle()
        bundle.putParcelable(STATE, super.onSaveInstanceState())
        bundle.putInt(COUNTER, pager.currentItem)
        return bundle
    }

    override fun onRestoreInstanceState(state: Parcelable?) {
        var newState = state
        if (newState is Bundle) {
            // lastPagerPosition is set first so that a later setInfoItems also reselects this
            // page.
            lastPagerPosition = newState.getInt(COUNTER)
            animateTop(mapTopLayoutPosition(lastPagerPosition))
            pager.currentItem = lastPagerPosition
            newState = newState.getParcelable(STATE)
            super.onRestoreInstanceState(newState)
        }
    }
}
