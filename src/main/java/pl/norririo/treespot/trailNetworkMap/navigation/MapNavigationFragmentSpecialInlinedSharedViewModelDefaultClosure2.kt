/*
 * Supplies a MapNavigationViewModel on demand: each invoke asks Koin for the view model shared
 * through the given Fragment, using the stored qualifier and parameters.
 */
package pl.norririo.treespot.trailNetworkMap.navigation

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelStoreOwner
import org.koin.androidx.viewmodel.ViewModelOwner
import org.koin.androidx.viewmodel.ext.android.getSharedViewModel
import org.koin.core.parameter.ParametersDefinition
import org.koin.core.qualifier.Qualifier

class MapNavigationFragmentSpecialInlinedSharedViewModelDefaultClosure2(
    private val thisSharedViewModel: Fragment,
    private val qualifier: Qualifier?,
    private val owner: () -> ViewModelStoreOwner,
    private val parameters: ParametersDefinition?
): Function0<MapNavigationViewModel> {

    override fun invoke(): MapNavigationViewModel {

        // The owner lambda is called only when Koin needs the store, and its ViewModelStoreOwner
        // is wrapped as a ViewModelOwner.
        return thisSharedViewModel.getSharedViewModel(
            qualifier,
            MapNavigationViewModel::class,
            { ViewModelOwner.from(owner()) },
            parameters
        )
    }

}
