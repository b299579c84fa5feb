/*
 * Measuring, layout and hit testing all read cell positions from the order list, which follows the
 * children as they are added and removed. A touch runs down, move, up: down picks the child under
 * the finger, move drags it, and up swaps it in order and lays the grid out again.
 */
package pl.norririo.framework.treespot_quest_framework.custom_fragment.puzzle

import android.annotation.SuppressLint
import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup

/**
 * Lays its children out in a square grid of [columns] columns. A child dragged onto another one swaps places with it,
 * and the listener gets the children in their new order.
 */
class QuestDraggableGridView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : ViewGroup(context, attrs) {

    private val columns = 3
    /**
     * Cell positions come from this list, not from the child index, so bringToFront changing the
     * drawing order doesn't move any cell.
     */
    private val order = mutableListOf<View>()
    private var dragged: View? = null
    private var onRearrange: ((List<View>) -> Unit)? = null

    fun setOnRearrangeListener(listener: (List<View>) -> Unit) {
        onRearrange = listener
    }

    override fun onViewAdded(child: View) {
        super.onViewAdded(child)
        order.add(child)
    }

    override fun onViewRemoved(child: View) {
        super.onViewRemoved(child)
        order.remove(child)
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        val width = MeasureSpec.getSize(widthMeasureSpec)
        // Integer division: a 1000 px width gives 333 px cells and leaves a 1 px strip at the
        // right.
        val cell = width / columns
        val cellSpec = MeasureSpec.makeMeasureSpec(cell, MeasureSpec.EXACTLY)
        order.forEach { it.measure(cellSpec, cellSpec) }
        // Rounds up: 7 children give (7 + 2) / 3 = 3 rows, so a height of 999 px; the height spec
        // is ignored.
        val rows = (order.size + columns - 1) / columns
        setMeasuredDimension(width, rows * cell)
    }

    override fun onLayout(changed: Boolean, l: Int, t: Int, r: Int, b: Int) {
        val cell = (r - l) / columns
        order.forEachIndexed { index, child ->
            val left = index % columns * cell
            val top = index / columns * cell
            child.layout(left, top, left + cell, top + cell)
        }
    }

    private fun indexAt(x: Float, y: Float): Int {
        val cell = width / columns
        // Gives -1 for points left of or above the grid, in the leftover strip at the right, or on
        // an empty cell past the last child.
        if (cell == 0 || x < 0 || y < 0 || x >= columns * cell) return -1
        val index = (y / cell).toInt() * columns + (x / cell).toInt()
        return if (index < order.size) index else -1
    }

    /**
     * Taking every touch while enabled keeps children from handling them, so a drag can start on
     * any child.
     */
    override fun onInterceptTouchEvent(event: MotionEvent): Boolean = isEnabled

    @SuppressLint("ClickableViewAccessibility")
    override fun onTouchEvent(event: MotionEvent): Boolean {
        if (!isEnabled) return false
        when (event.actionMasked) {
            MotionEvent.ACTION_DOWN -> {
                dragged = order.getOrNull(indexAt(event.x, event.y))?.also { it.bringToFront() }
            }
            MotionEvent.ACTION_MOVE -> dragged?.let {
                it.translationX = event.x - (it.left + it.width / 2)
                it.translationY = event.y - (it.top + it.height / 2)
            }
            MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> dragged?.let { view ->
                view.translationX = 0f
                view.translationY = 0f
                dragged = null
                val from = order.indexOf(view)
                val to = indexAt(event.x, event.y)
                // A cancel, or a drop outside the cells or on the view's own cell, only puts the
                // view back; the listener gets a copy, so later swaps don't change it.
                if (event.actionMasked == MotionEvent.ACTION_UP && to != -1 && to != from) {
                    order[from] = order[to]
                    order[to] = view
                    requestLayout()
                    onRearrange?.invoke(order.toList())
                }
            }
        }
        return true
    }
}
