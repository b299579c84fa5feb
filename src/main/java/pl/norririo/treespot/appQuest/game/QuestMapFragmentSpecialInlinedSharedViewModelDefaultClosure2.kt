/*
 * Supplier that looks up the UserLocationViewModel through Koin's shared view model lookup on the
 * stored fragment. The owner lambda decides which view model store holds the instance, and the
 * qualifier and parameters are forwarded as given.
 */
package pl.norririo.treespot.appQuest.game

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModel
import org.koin.androidx.viewmodel.ViewModelOwner
import org.koin.androidx.viewmodel.ext.android.getSharedViewModel
import org.koin.core.parameter.ParametersDefinition
import org.koin.core.qualifier.Qualifier
import pl.norririo.library.mapButtonsLibrary.userLocation.UserLocationViewModel

/**
 * Resolves the [UserLocationViewModel] shared with the hosting activity.
 */
class QuestMapFragmentSpecialInlinedSharedViewModelDefaultClosure2(
    private val fragment: Fragment,
    private val qualifier: Qualifier?,
    private val owner: () -> ViewModelOwner,
    private val parameters: ParametersDefinition?,
) : () -> ViewModel {
    /**
     * The declared return type is plain ViewModel, so callers must cast it to reach
     * UserLocationViewModel members.
     */
    override fun invoke(): ViewModel =
        fragment.getSharedViewModel(qualifier, UserLocationViewModel::class, owner, parameters)
}
