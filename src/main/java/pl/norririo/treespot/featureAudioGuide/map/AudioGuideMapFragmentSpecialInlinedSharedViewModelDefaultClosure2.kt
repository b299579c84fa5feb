/*
 * When invoked, obtains the UserLocationViewModel shared through Koin's getSharedViewModel,
 * forwarding the stored qualifier, owner supplier and parameters supplier. The owner supplier is
 * handed over uncalled, so the owner is only resolved within that call.
 */
package pl.norririo.treespot.featureAudioGuide.map

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModel
import org.koin.androidx.viewmodel.ViewModelOwner
import org.koin.androidx.viewmodel.ext.android.getSharedViewModel
import org.koin.core.parameter.ParametersHolder
import org.koin.core.qualifier.Qualifier
import pl.norririo.library.mapButtonsLibrary.userLocation.UserLocationViewModel

class AudioGuideMapFragmentSpecialInlinedSharedViewModelDefaultClosure2(
    private val fragment: Fragment,
    private val qualifier: Qualifier?,
    private val owner: () -> ViewModelOwner,
    private val parameters: (() -> ParametersHolder)?
) : () -> ViewModel {
    override fun invoke(): ViewModel {
        // The class is fixed to UserLocationViewModel whatever the qualifier; the result is typed
        // as plain ViewModel, so callers must cast it.
        return fragment.getSharedViewModel(qualifier, UserLocationViewModel::class, owner, parameters)
    }
}
