/*
 * A callable that passes each restored navigation view state to the fragment's renderView. The
 * receiver is cast, so anything other than a NavigationFragment makes invoke throw.
 */
package pl.norririo.treespot.appGuide.trip.detail.navigation

import pl.norririo.library.navigationViewLibrary.viewData.NavigationViewState

// Reference to NavigationFragment.renderView.
internal class NavigationFragmentOnViewStateRestoredClosure(private val receiver: Any?) :
    (NavigationViewState) -> Unit {
    override fun invoke(p0: NavigationViewState) {
        (receiver as NavigationFragment).renderView(p0)
    }
}
