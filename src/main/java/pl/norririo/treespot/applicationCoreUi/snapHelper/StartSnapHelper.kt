/*
 * calculateDistanceToFinalSnap returns how far to scroll so the target's start meets the list's
 * padded start. findSnapView picks that target: the first visible item if at least half of it
 * still shows, otherwise the next one. Nothing is snapped while the last item is fully visible.
 */
package pl.norririo.treespot.applicationCoreUi.snapHelper

import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.LinearSnapHelper
import androidx.recyclerview.widget.OrientationHelper
import androidx.recyclerview.widget.RecyclerView

// Snaps the first visible item to the start of the list instead of its centre
class StartSnapHelper : LinearSnapHelper() {

    override fun calculateDistanceToFinalSnap(layoutManager: RecyclerView.LayoutManager, targetView: View): IntArray {
        val out = IntArray(2)
        if (layoutManager.canScrollHorizontally()) {
            val helper = OrientationHelper.createHorizontalHelper(layoutManager)
            // Positive when the item starts after the padded start, so the scroll moves it back;
            // for example a start of 40 with padding 16 gives 24.
            out[0] = helper.getDecoratedStart(targetView) - helper.startAfterPadding
        }
        if (layoutManager.canScrollVertically()) {
            val helper = OrientationHelper.createVerticalHelper(layoutManager)
            out[1] = helper.getDecoratedStart(targetView) - helper.startAfterPadding
        }
        return out
    }

    override fun findSnapView(layoutManager: RecyclerView.LayoutManager): View? {
        if (layoutManager !is LinearLayoutManager) return super.findSnapView(layoutManager)
        val helper = if (layoutManager.canScrollHorizontally()) OrientationHelper.createHorizontalHelper(layoutManager)
        else OrientationHelper.createVerticalHelper(layoutManager)
        val firstPosition = layoutManager.findFirstVisibleItemPosition()
        if (firstPosition == RecyclerView.NO_POSITION) return null
        // Once the last item is fully visible there is no snap, so the list is not pulled away
        // from its end.
        if (layoutManager.findLastCompletelyVisibleItemPosition() == layoutManager.itemCount - 1) return null
        val firstView = layoutManager.findViewByPosition(firstPosition) ?: return null
        val visibleEnd = helper.getDecoratedEnd(firstView)
        // Compared with half the item's full size. For an item 200 long whose end is at 120, the
        // item is kept (120 ≥ 100); if its end is at 80, the next item is returned.
        return if (visibleEnd >= helper.getDecoratedMeasurement(firstView) / 2 && visibleEnd > 0) firstView
        else layoutManager.findViewByPosition(firstPosition + 1)
    }
}
