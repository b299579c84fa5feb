/*
 * Resolves a SettingsDatabaseViewModel through Koin's getSharedViewModel on the fragment, using
 * the optional qualifier and parameters; the owner supplier decides which ViewModel store holds
 * it, so callers using the same owner get the instance already kept there.
 */
package pl.norririo.treespot.application_settings

import androidx.fragment.app.Fragment
import org.koin.androidx.viewmodel.ViewModelOwner
import org.koin.androidx.viewmodel.ext.android.getSharedViewModel
import org.koin.core.parameter.ParametersDefinition
import org.koin.core.qualifier.Qualifier
import pl.norririo.framework.core_treespot_framework.settings.viewModel.database.SettingsDatabaseViewModel

class SettingsFragmentSpecialInlinedSharedViewModelDefaultClosure2(
    private val sharedViewModel: Fragment,
    private val qualifier: Qualifier?,
    private val owner: () -> ViewModelOwner,
    private val parameters: ParametersDefinition?
) : () -> SettingsDatabaseViewModel {
    override fun invoke(): SettingsDatabaseViewModel = sharedViewModel.getSharedViewModel(qualifier, owner, parameters)
}
