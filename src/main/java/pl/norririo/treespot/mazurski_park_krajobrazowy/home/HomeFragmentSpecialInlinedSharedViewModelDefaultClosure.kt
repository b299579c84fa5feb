/*
 * Supplies the view model owner for a shared view model lookup, passing the fragment's activity as
 * both arguments.
 */
package pl.norririo.treespot.mazurski_park_krajobrazowy.home

import androidx.fragment.app.Fragment
import org.koin.androidx.viewmodel.ViewModelOwner

// Scopes the shared view model to the hosting activity.
class HomeFragmentSpecialInlinedSharedViewModelDefaultClosure(private val fragment: Fragment): () -> ViewModelOwner {
    /**
     * Call only while the fragment is attached, because requireActivity throws otherwise.
     */
    override fun invoke(): ViewModelOwner {
        return ViewModelOwner.from(
            fragment.requireActivity(),
            fragment.requireActivity()
        )
    }
}
