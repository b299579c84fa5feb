/*
 * Returns the ViewModelStore of the back-stack entry for navGraphId, so view models built with it
 * are shared by destinations in that graph.
 */
package pl.norririo.treespot.appGuide.favourites

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelStore
import androidx.navigation.fragment.findNavController

class FavouritesFragmentSpecialInlinedNavGraphViewModelDefaultClosure(
    private val fragment: Fragment,
    private val navGraphId: Int
) : () -> ViewModelStore {

    override fun invoke(): ViewModelStore =
        fragment.findNavController().getViewModelStoreOwner(navGraphId).viewModelStore

}
