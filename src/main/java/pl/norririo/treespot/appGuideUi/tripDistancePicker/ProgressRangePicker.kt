/*
 * Shows a bar between two draggable thumbs and tracks the chosen span as a PercentRange. Each
 * thumb drag replaces the range with that thumb's new percent, tells the other thumb to ban that
 * percent, notifies the listener and recomputes the bar's margins. Thumb boundaries and drag
 * listeners are set in onLayout, because they depend on measured widths.
 */
package pl.norririo.treespot.appGuideUi.tripDistancePicker

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import androidx.constraintlayout.widget.ConstraintLayout
import pl.norririo.library.view_utils_library.layoutInflater
import pl.norririo.treespot.appGuideUi.R

class ProgressRangePicker(context: Context, attrs: AttributeSet) : ConstraintLayout(context, attrs) {
    var rangePercentListener: ((PercentRange) -> Unit)? = null
    /**
     * Starts at the full span 0 to 100; every assignment fires the listener first and then resizes
     * the bar.
     */
    var currentPercentRange: PercentRange = PercentRange(0, 100)
        private set(value) {
            field = value

            rangePercentListener?.invoke(value)
            updateView(value)
        }

    init {
        context.layoutInflater.inflate(R.layout.view_progress_range_picker, this, true)
        clipChildren = false
        clipToPadding = false
    }

    private fun updateView(value: PercentRange) {
        val rangeView = findViewById<View>(R.id.view2)
        val layoutParams = rangeView.layoutParams as ViewGroup.MarginLayoutParams

        // Margins come from the ordered values, e.g. width 400 with range 25 to 80 gives a left
        // margin of 100 and a right margin of 80.
        layoutParams.leftMargin = (value.leftValue * width / 100f).toInt()
        layoutParams.rightMargin = ((100f - value.rightValue) * width / 100f).toInt()

        rangeView.layoutParams = layoutParams
    }

    override fun onLayout(changed: Boolean, l: Int, t: Int, r: Int, b: Int) {
        super.onLayout(changed, l, t, r, b)

        findViewById<DraggableImageView>(R.id.distance_picker_first_touch).apply {
            // The first thumb travels from 0 to the picker width minus its own width; this is
            // recomputed on each layout, and the listener set here replaces any earlier one.
            setBoundaries(0f, this@ProgressRangePicker.width.toFloat() - this.width, 100)
            dragPercentListener = { percent ->
                currentPercentRange = currentPercentRange.onNewPercentFromFirstView(percent)
                this@ProgressRangePicker.findViewById<DraggableImageView>(R.id.distance_picker_second_touch).bannedValue(percent)
            }
        }

        findViewById<DraggableImageView>(R.id.distance_picker_second_touch).apply {
            // The second thumb's boundaries mirror the first, running from minus that same
            // distance up to 0.
            setBoundaries(-this@ProgressRangePicker.width.toFloat() + this.width, 0f, 100)

            dragPercentListener = { percent ->
                currentPercentRange = currentPercentRange.onNewPercentFromSecondView(percent)
                this@ProgressRangePicker.findViewById<DraggableImageView>(R.id.distance_picker_first_touch).bannedValue(percent)
            }
        }

        // a range set before the picker had its size (no boundaries for the thumbs, no width for the bar) is shown now
        if (changed) setRange(currentPercentRange.leftValue, currentPercentRange.rightValue)
    }

    /**
     * Moves both thumbs to the given percents, then stores the range, which notifies the listener
     * and redraws the bar.
     */
    fun setRange(fromPercent: Int, toPercent: Int) {
        (findViewById(R.id.distance_picker_first_touch) as DraggableImageView).moveToPercent(fromPercent)
        (findViewById(R.id.distance_picker_second_touch) as DraggableImageView).moveToPercent(toPercent)

        currentPercentRange = PercentRange(fromPercent, toPercent)
    }

    data class PercentRange(
        private val firstViewPercent: Int,
        private val secondViewPercent: Int,
    ) {
        /**
         * The thumbs may cross, so both values are sorted, e.g. first 70 and second 30 give left
         * 30 and right 70.
         */
        val leftValue: Int get() = minOf(firstViewPercent, secondViewPercent)
        val rightValue: Int get() = maxOf(firstViewPercent, secondViewPercent)

        /**
         * Compares the raw thumb values, so (100, 0) spans the same range but is not default.
         */
        val isDefault: Boolean get() = firstViewPercent == 0 && secondViewPercent == 100

        /**
         * Keeps the second thumb's raw value, so a crossed order stays as it is.
         */
        internal fun onNewPercentFromFirstView(value: Int): PercentRange {
            return PercentRange(value, secondViewPercent)
        }

        internal fun onNewPercentFromSecondView(value: Int): PercentRange {
            return PercentRange(firstViewPercent, value)
        }

        override fun toString(): String {
            return "Left value $leftValue Right value $rightValue"
        }
    }
}
