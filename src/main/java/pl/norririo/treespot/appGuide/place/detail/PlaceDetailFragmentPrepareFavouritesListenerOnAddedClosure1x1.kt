/*
 * A no-argument callback that navigates from the place detail screen to favourites by running
 * action_placeDetailFragment_to_favourites on the held fragment's NavController.
 */
package pl.norririo.treespot.appGuide.place.detail

import androidx.navigation.fragment.findNavController
import pl.norririo.treespot.appGuide.R

internal class PlaceDetailFragmentPrepareFavouritesListenerOnAddedClosure1x1(
    private val fragment: PlaceDetailFragment
) : () -> Unit {

    override fun invoke() {
        navigateToFavourites()
    }

    private fun navigateToFavourites() {
        fragment.findNavController()
            .navigate(R.id.action_placeDetailFragment_to_favourites)
    }
}
