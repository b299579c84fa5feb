package pl.norririo.treespot.appQuest.game

import androidx.fragment.app.Fragment
import org.koin.androidx.viewmodel.ViewModelOwner

/**
 * Provides the hosting activity as the owner of shared view models.
 */
class QuestMapFragmentSpecialInlinedSharedViewModelDefaultClosure(
    private val fragment: Fragment
) : () -> ViewModelOwner {
    /**
     * Throws if the fragment is detached; the activity acts as store and state-registry owner.
     */
    override fun invoke(): ViewModelOwner =
        ViewModelOwner.from(fragment.requireActivity(), fragment.requireActivity())
}
