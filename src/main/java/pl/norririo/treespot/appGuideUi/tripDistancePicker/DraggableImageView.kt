/*
 * An ImageView the user drags horizontally. Each move snaps translationX to a DragProgress point,
 * clamps it to the boundaries, converts it to a percent and reports changed percents to
 * dragPercentListener. Move events do nothing until setBoundaries has created the DragProgress.
 * The touch origin saved on ACTION_DOWN, lastPercent and bannedValue are the state shared across
 * events.
 */
package pl.norririo.treespot.appGuideUi.tripDistancePicker

import android.annotation.SuppressLint
import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.MotionEvent.ACTION_DOWN
import android.view.MotionEvent.ACTION_MOVE
import android.widget.ImageView
import kotlin.math.abs

class DraggableImageView(context: Context, attrs: AttributeSet) : ImageView(context, attrs) {
    private var startPoint = 0f
    private var startTranslation = 0f
    private var lastPercent = 0
    private var leftBoundary = 0f
    private var rightBoundary = 0f
    /**
     * When set, a move whose resulting percent equals this value is dropped, and the view stays
     * where it was.
     */
    private var bannedValue: Int? = null

    private var dragProgress: DragProgress? = null

    var dragPercentListener: ((Int) -> Unit)? = null

    fun setBoundaries(leftBoundary: Float, rightBoundary: Float, chunks: Int) {
        this.leftBoundary = leftBoundary
        this.rightBoundary = rightBoundary
        dragProgress = DragProgress(leftBoundary, rightBoundary, chunks)
    }


    @SuppressLint("ClickableViewAccessibility")
    override fun onTouchEvent(event: MotionEvent): Boolean {
        // A local copy lets the nullable property be used without a null check at each access.
        val dragProgressCalculator = dragProgress

        when (event.action) {
            ACTION_DOWN -> onDownAction(event)
        }

        when (event.action) {
            ACTION_MOVE -> if (dragProgressCalculator != null) onMoveAction(event, dragProgressCalculator)
        }

        // Consuming every event, including ACTION_DOWN, keeps the rest of the gesture coming to
        // this view.
        return true
    }

    private fun onDownAction(event: MotionEvent) {
        startPoint = event.rawX
        startTranslation = translationX
    }

    private fun onMoveAction(event: MotionEvent, dragProgressCalculator: DragProgress) {
        // Measured in raw screen X from the down position, so the view's own movement does not
        // shift the reference.
        val delta = event.rawX - startPoint
        val newTranslation = startTranslation + delta

        var translationX = dragProgressCalculator.findClosest(newTranslation)

        if (translationX <= leftBoundary) {
            translationX = leftBoundary
        }

        if (translationX >= rightBoundary) {
            translationX = rightBoundary
        }

        // With boundaries 0 and 200, a translation of 50 gives 25; with -200 and 0, -50 gives -25,
        // which findPercent turns into 75.
        val progressByDrag = (translationX / abs(rightBoundary - leftBoundary) * 100).toInt()
        val resultProgress = dragProgressCalculator.findPercent(progressByDrag)

        // Returning here skips both the notification and the move.
        if (bannedValue != null && resultProgress == bannedValue) return

        notifyListener(resultProgress)

        this.translationX = translationX
    }

    fun moveToPercent(percent: Int) {
        // The listener is notified even when no DragProgress exists yet, in which case the view
        // does not move.
        notifyListener(percent)
        val translation = dragProgress?.findTranslationByPercent(percent) ?: return

        this.translationX = translation
    }

    private fun notifyListener(resultProgress: Int) {
        // Repeats are suppressed; because lastPercent starts at 0, a first report of 0 is also
        // skipped.
        if (lastPercent != resultProgress) {
            lastPercent = resultProgress
            dragPercentListener?.invoke(resultProgress)
        }
    }

    fun bannedValue(newBannedValue: Int) {
        bannedValue = newBannedValue
    }
}
