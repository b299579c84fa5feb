/*
 * Builds a Koin ViewModelOwner from the fragment's host activity, using that activity as both
 * ViewModelStoreOwner and SavedStateRegistryOwner.
 */
package pl.norririo.treespot.application_settings

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelStoreOwner
import androidx.savedstate.SavedStateRegistryOwner
import org.koin.androidx.viewmodel.ViewModelOwner

class SettingsFragmentSpecialInlinedSharedViewModelDefaultClosure9(val fragment: Fragment): Function0<ViewModelOwner> {
    /**
     * Throws if the fragment is detached, or ClassCastException if the activity lacks either
     * interface.
     */
    override fun invoke(): ViewModelOwner = ViewModelOwner.from(
        fragment.requireActivity() as ViewModelStoreOwner,
        fragment.requireActivity() as SavedStateRegistryOwner
    )
}
