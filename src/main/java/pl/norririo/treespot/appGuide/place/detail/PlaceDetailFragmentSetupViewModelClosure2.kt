/*
 * Passes each PlaceDetailViewEffect to the fragment's resolveEffect. The fragment is cast from Any
 * on every invocation, and a wrong type throws then.
 */
package pl.norririo.treespot.appGuide.place.detail

import pl.norririo.treespot.appGuide.place.detail.viewData.PlaceDetailViewEffect

// Bound reference to PlaceDetailFragment.resolveEffect
internal class PlaceDetailFragmentSetupViewModelClosure2(
    private val fragment: Any
) : (PlaceDetailViewEffect) -> Unit {

    override fun invoke(effect: PlaceDetailViewEffect) {
        (fragment as PlaceDetailFragment).resolveEffect(effect)
    }
}
