/*
 * Supplies the ViewModelStore of the back-stack entry for the given navigation graph id, so view
 * models shared within that graph are looked up there. It throws if that graph is not on the back
 * stack.
 */
package pl.norririo.treespot.appGuide.trip.detail.map

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelStore
import androidx.navigation.fragment.findNavController

class TripDetailMapFragmentSpecialInlinedNavGraphViewModelDefaultClosure(
    private val fragment: Fragment,
    private val navGraphId: Int
) : () -> ViewModelStore {

    override fun invoke(): ViewModelStore =
        fragment.findNavController().getViewModelStoreOwner(navGraphId).viewModelStore
}
