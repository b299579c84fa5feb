/*
 * Resolves an OfflineQuestsViewModel through Koin's getSharedViewModel whenever it is invoked,
 * passing along the qualifier, owner supplier and optional parameters it was given.
 */
package pl.norririo.treespot.application_settings

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModel
import org.koin.androidx.viewmodel.ViewModelOwner
import org.koin.androidx.viewmodel.ext.android.getSharedViewModel
import org.koin.core.parameter.ParametersHolder
import org.koin.core.qualifier.Qualifier
import pl.norririo.treespot.application_settings.viewModels.OfflineQuestsViewModel

class SettingsFragmentSpecialInlinedSharedViewModelDefaultClosure8(
    val fragment: Fragment,
    val qualifier: Qualifier?,
    val owner: Function0<ViewModelOwner>,
    val parameters: Function0<ParametersHolder>?
) : Function0<ViewModel> {
    /**
     * The owner supplier picks the ViewModelStore, so later calls with the same owner get back the
     * stored instance instead of a new one.
     */
    override fun invoke(): ViewModel =
        fragment.getSharedViewModel(qualifier, OfflineQuestsViewModel::class, owner, parameters)
}
