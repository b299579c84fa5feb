/*
 * Resolves an OfflinePhotosViewModel through Koin's getSharedViewModel on the fragment, using the
 * optional qualifier and parameters; the owner supplier decides which ViewModel store holds it, so
 * callers using the same owner get the instance kept there.
 */
package pl.norririo.treespot.application_settings

import androidx.fragment.app.Fragment
import org.koin.androidx.viewmodel.ViewModelOwner
import org.koin.androidx.viewmodel.ext.android.getSharedViewModel
import org.koin.core.parameter.ParametersDefinition
import org.koin.core.qualifier.Qualifier
import pl.norririo.treespot.application_settings.viewModels.OfflinePhotosViewModel

class SettingsFragmentSpecialInlinedSharedViewModelDefaultClosure4(
    private val sharedViewModel: Fragment,
    private val qualifier: Qualifier?,
    private val owner: () -> ViewModelOwner,
    private val parameters: ParametersDefinition?
) : () -> OfflinePhotosViewModel {
    override fun invoke(): OfflinePhotosViewModel = sharedViewModel.getSharedViewModel(qualifier, owner, parameters)
}
