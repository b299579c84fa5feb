/*
 * A no-argument function object that, each time it is invoked, navigates the given fragment's
 * NavController along R.id.action_placeDetailFragment_to_favourites.
 */
package pl.norririo.treespot.appGuide.event.detail

import androidx.navigation.fragment.findNavController
import pl.norririo.treespot.appGuide.R

internal class EventDetailFragmentPrepareFavouritesListenerOnAddedClosure1x1(private val fragment: EventDetailFragment) : () -> Unit {

    override fun invoke() {
        fragment.findNavController().navigate(R.id.action_placeDetailFragment_to_favourites)
    }
}
