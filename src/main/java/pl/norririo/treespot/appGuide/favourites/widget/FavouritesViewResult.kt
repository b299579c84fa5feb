/*
 * Turns add and remove outcomes for a single item into its favourite flag, keeping any other state
 * fields as they were.
 */
package pl.norririo.treespot.appGuide.favourites.widget

import pl.norririo.library.mvvm.architecture.result.ViewResult

sealed class FavouritesViewResult : ViewResult<FavouritesViewState> {

    object Added : FavouritesViewResult() {
        override fun toViewState(lastState: FavouritesViewState): FavouritesViewState =
            lastState.copy(isInFavourites = true)

    }

    object Removed : FavouritesViewResult() {
        override fun toViewState(lastState: FavouritesViewState): FavouritesViewState =
            lastState.copy(isInFavourites = false)

    }

}
