/*
 * Adapts the fragment's resolveViewEffect into a plain function value, so view effects can go
 * anywhere a (TripDetailFeatureViewEffect) -> Unit is expected.
 */
package pl.norririo.treespot.appGuide.trip.detail

import pl.norririo.treespot.appGuide.trip.detail.viewData.TripDetailFeatureViewEffect

// Reference to TripDetailFeatureFragment.resolveViewEffect.
internal class TripDetailFeatureFragmentPrepareViewModelClosure(
    private val receiver: TripDetailFeatureFragment
) : (TripDetailFeatureViewEffect) -> Unit {
    override fun invoke(viewEffect: TripDetailFeatureViewEffect) {
        receiver.resolveViewEffect(viewEffect)
    }
}
