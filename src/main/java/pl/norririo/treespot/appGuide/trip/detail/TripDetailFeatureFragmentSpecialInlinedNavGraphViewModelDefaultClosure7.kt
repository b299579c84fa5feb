/*
 * Function value that resolves the navigation graph's ViewModelStore on every call, so that
 * graph's destinations share ViewModels.
 */
package pl.norririo.treespot.appGuide.trip.detail

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelStore
import androidx.navigation.fragment.findNavController

// Supplies the ViewModelStore scoped to the given navigation graph.
class TripDetailFeatureFragmentSpecialInlinedNavGraphViewModelDefaultClosure7(
    private val fragment: Fragment,
    private val navGraphId: Int
) : () -> ViewModelStore {
    /**
     * Throws if the graph is not on the back stack.
     */
    override fun invoke(): ViewModelStore = fragment.findNavController()
        .getViewModelStoreOwner(navGraphId).viewModelStore
}
