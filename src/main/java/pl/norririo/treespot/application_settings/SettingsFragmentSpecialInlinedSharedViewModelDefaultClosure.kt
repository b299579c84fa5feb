/*
 * Returns a ViewModelOwner built from the host activity, so view models resolved through it live
 * in the activity's store; requireActivity throws if detached.
 */
package pl.norririo.treespot.application_settings

import androidx.fragment.app.Fragment
import org.koin.androidx.viewmodel.ViewModelOwner

class SettingsFragmentSpecialInlinedSharedViewModelDefaultClosure(
    private val sharedViewModel: Fragment
) : () -> ViewModelOwner {
    override fun invoke(): ViewModelOwner = ViewModelOwner.from(sharedViewModel.requireActivity(), sharedViewModel.requireActivity())
}
