/*
 * Row of small page indicators inside a rounded, outlined box. create builds one child view per
 * page and selects the first. select marks one child by index, and the selector drawable shows
 * which one is selected.
 */
package pl.norririo.treespot.appGuide.trip.detail.navigation.view

import android.content.Context
import android.graphics.drawable.GradientDrawable
import android.transition.TransitionManager
import android.util.AttributeSet
import android.view.View
import android.widget.LinearLayout
import androidx.core.view.children
import pl.norririo.library.view_utils_library.dip
import pl.norririo.library.view_utils_library.dipF
import pl.norririo.library.view_utils_library.getAttrColorRes
import pl.norririo.library.view_utils_library.loadColor
import pl.norririo.treespot.appGuide.R

class IndicatorView(context: Context, attrs: AttributeSet?) : LinearLayout(context, attrs) {

    init {
        val background = GradientDrawable().apply {
            val color = context.loadColor(context.getAttrColorRes(R.attr.colorPrimary))
            val fillColor = context.loadColor(context.getAttrColorRes(R.attr.backgroundColor))
            shape = GradientDrawable.RECTANGLE
            cornerRadius = dipF(12)
            setColor(fillColor)
            setStroke(dip(1), color)
        }
        this.background = background
    }

    fun create(size: Int) {
        // An unchanged count keeps the existing children and their selection, so repeated calls
        // with the same size do not reset the current page.
        if (size == childCount) return
        removeAllViews()
        // The transition animates the child changes that follow. Each new view is sized 20 by 10
        // dp and only the first starts selected. A size of 0 leaves the row empty.
        TransitionManager.beginDelayedTransition(this)
        (0 until size).map { createDefaultView() }.onEach { addView(it) }.onEach { updateParams(it) }.firstOrNull()?.isSelected = true
    }

    fun select(position: Int) {
        // For an out-of-range position, getChildAt returns null and the resulting exception is
        // caught and printed. By then every child has already been deselected.
        try {
            children.forEach { it.isSelected = false }
            getChildAt(position).isSelected = true
        } catch (e: Throwable) {
            e.printStackTrace()
        }

    }

    private fun updateParams(it: View) {
        // The cast holds because addView on a LinearLayout assigns LinearLayout.LayoutParams,
        // which extend MarginLayoutParams.
        val params = it.layoutParams as MarginLayoutParams
        params.height = dip(10)
        params.width = dip(20)
        it.layoutParams = params
    }


    private fun createDefaultView() = View(context).apply {
        setBackgroundResource(R.drawable.indicator_selector)
        elevation = dipF(2)
    }
}
