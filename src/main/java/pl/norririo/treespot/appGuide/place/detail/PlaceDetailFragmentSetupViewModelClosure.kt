/*
 * Passes each PlaceDetailViewState to the fragment's renderViewState. The fragment is cast from
 * Any on every call, and a wrong type throws then.
 */
package pl.norririo.treespot.appGuide.place.detail

import pl.norririo.treespot.appGuide.place.detail.viewData.PlaceDetailViewState

// Bound reference to PlaceDetailFragment.renderViewState
internal class PlaceDetailFragmentSetupViewModelClosure(
    private val fragment: Any
) : (PlaceDetailViewState) -> Unit {

    override fun invoke(state: PlaceDetailViewState) {
        (fragment as PlaceDetailFragment).renderViewState(state)
    }
}
