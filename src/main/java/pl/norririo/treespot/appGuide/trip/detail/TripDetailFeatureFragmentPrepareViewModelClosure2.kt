/*
 * Wraps the fragment's renderViewState as a function value, so each emitted view state is passed
 * straight to that method.
 */
package pl.norririo.treespot.appGuide.trip.detail

import pl.norririo.treespot.appGuide.trip.detail.viewData.TripDetailFeatureViewState

// Reference to TripDetailFeatureFragment.renderViewState.
internal class TripDetailFeatureFragmentPrepareViewModelClosure2(
    private val receiver: TripDetailFeatureFragment
) : (TripDetailFeatureViewState) -> Unit {
    override fun invoke(viewState: TripDetailFeatureViewState) {
        receiver.renderViewState(viewState)
    }
}
