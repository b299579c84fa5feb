/*
 * A view callback that ignores its view argument and asks the fragment's navigation view model to
 * disable sound.
 */
package pl.norririo.treespot.appGuide.trip.detail.navigation

import android.view.View

internal class NavigationFragmentOnViewStateRestoredClosure2x1(private val fragment: NavigationFragment) : (View) -> Unit {
    override fun invoke(it: View) {
        fragment.navigationViewModel.disableSound()
    }
}
