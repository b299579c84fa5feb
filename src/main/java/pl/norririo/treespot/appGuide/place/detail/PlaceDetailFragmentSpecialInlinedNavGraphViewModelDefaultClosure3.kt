/*
 * Resolves the ViewModelStore of the navigation graph navGraphId through the fragment's
 * NavController each time it is called. It works only while that graph is on the back stack.
 */
package pl.norririo.treespot.appGuide.place.detail

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelStore
import androidx.navigation.fragment.findNavController

class PlaceDetailFragmentSpecialInlinedNavGraphViewModelDefaultClosure3(
    private val fragment: Fragment,
    private val navGraphId: Int
) : () -> ViewModelStore {

    override fun invoke(): ViewModelStore {

        return fragment.findNavController()
            .getViewModelStoreOwner(navGraphId)
            .viewModelStore
    }
}
