package pl.norririo.treespot.appGuide.trip.detail

// Reference to TripDetailFeatureFragment.onStateChanged used as the slide state callback.
internal class TripDetailFeatureFragmentPrepareSlidingViewTripSlideCallbackClosure(
    private val receiver: TripDetailFeatureFragment
) : (Int) -> Unit {
    /**
     * Passes each slide state through unchanged; the fragment interprets the Int.
     */
    override fun invoke(state: Int) {
        receiver.onStateChanged(state)
    }
}
