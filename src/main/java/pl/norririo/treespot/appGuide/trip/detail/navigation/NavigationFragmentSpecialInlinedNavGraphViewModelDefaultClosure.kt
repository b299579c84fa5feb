/*
 * Supplies the ViewModelStore owned by the navigation graph with the given id. View models created
 * from it are therefore shared across that graph's destinations.
 */
package pl.norririo.treespot.appGuide.trip.detail.navigation

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelStore
import androidx.navigation.fragment.findNavController

class NavigationFragmentSpecialInlinedNavGraphViewModelDefaultClosure(private val fragment: Fragment, private val navGraphId: Int) :
    () -> ViewModelStore {
    override fun invoke(): ViewModelStore {
        return fragment.findNavController().getViewModelStoreOwner(navGraphId).viewModelStore
    }
}
