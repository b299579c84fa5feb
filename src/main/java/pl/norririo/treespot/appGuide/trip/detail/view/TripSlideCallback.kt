/*
 * Bottom-sheet callback that, on every slide step, re-checks the pushed view's position and
 * replaces the sliding frame's background with one whose radius depends on the offset.
 */
package pl.norririo.treespot.appGuide.trip.detail.view

import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import com.google.android.material.bottomsheet.BottomSheetBehavior
import pl.norririo.treespot.appGuide.R

class TripSlideCallback(
    private val pushView: VerticalPushView,
    rootView: ViewGroup,
    private val backgroundCreator: BackgroundCreator,
    private val hiddenStateListener: (Int) -> Unit
) :
    BottomSheetBehavior.BottomSheetCallback() {

    private val sliding = rootView.findViewById<FrameLayout>(R.id.sliding)

    override fun onSlide(bottomSheet: View, slideOffset: Float) {
        pushView.validate()
        sliding.background = backgroundCreator.onNewOffset(slideOffset)
    }

    override fun onStateChanged(bottomSheet: View, newState: Int) {
        // Dragging and settling are ignored. Every other state, not only hidden, is forwarded to
        // hiddenStateListener, so it also receives expanded and collapsed.
        when (newState) {
            BottomSheetBehavior.STATE_HIDDEN -> {
                hiddenStateListener(newState)
            }
            BottomSheetBehavior.STATE_DRAGGING, BottomSheetBehavior.STATE_SETTLING -> {}
            else -> hiddenStateListener(newState)
        }
    }
}
