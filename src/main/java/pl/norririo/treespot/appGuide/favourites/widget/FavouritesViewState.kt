/*
 * Holds whether one item is in favourites; it starts as not.
 */
package pl.norririo.treespot.appGuide.favourites.widget

data class FavouritesViewState(
    val isInFavourites: Boolean = false,
)
