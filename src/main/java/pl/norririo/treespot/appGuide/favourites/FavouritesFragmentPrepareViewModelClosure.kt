/*
 * Function object that forwards each received FavouritesListViewState to the fragment's
 * renderViewState, usable wherever a state callback is expected.
 */
package pl.norririo.treespot.appGuide.favourites

import pl.norririo.treespot.appGuide.favourites.viewData.FavouritesListViewState

internal class FavouritesFragmentPrepareViewModelClosure(
    private val fragment: FavouritesFragment
) : (FavouritesListViewState) -> Unit {

    override fun invoke(state: FavouritesListViewState) {
        fragment.renderViewState(state)
    }

}
