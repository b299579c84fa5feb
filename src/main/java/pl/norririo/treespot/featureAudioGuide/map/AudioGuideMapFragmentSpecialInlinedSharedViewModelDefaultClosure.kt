/*
 * Resolves the shared view model owner lazily; invoke calls requireActivity, so it throws unless
 * the fragment is attached, and the activity is passed as both arguments.
 */
package pl.norririo.treespot.featureAudioGuide.map

import androidx.fragment.app.Fragment
import org.koin.androidx.viewmodel.ViewModelOwner

class AudioGuideMapFragmentSpecialInlinedSharedViewModelDefaultClosure(
    private val fragment: Fragment
) : () -> ViewModelOwner {
    override fun invoke(): ViewModelOwner = ViewModelOwner.from(fragment.requireActivity(), fragment.requireActivity())
}
