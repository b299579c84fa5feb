/*
 * Defers a Koin getSharedViewModel call for HomeViewModel until invoked, using the stored
 * qualifier, owner supplier and parameters, so nothing is resolved when this object is created.
 */
package pl.norririo.treespot.mazurski_park_krajobrazowy.home

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModel
import org.koin.androidx.viewmodel.ViewModelOwner
import org.koin.androidx.viewmodel.ext.android.getSharedViewModel
import org.koin.core.parameter.ParametersDefinition
import org.koin.core.qualifier.Qualifier

class HomeFragmentSpecialInlinedSharedViewModelDefaultClosure2(
    private val fragment: Fragment,
    private val qualifier: Qualifier?,
    private val owner: () -> ViewModelOwner,
    private val parameters: ParametersDefinition?
) : () -> ViewModel {
    /**
     * Each call goes to Koin again; the owner supplier decides which store holds the shared
     * instance.
     */
    override fun invoke(): ViewModel {
        return fragment.getSharedViewModel(
            qualifier,
            HomeViewModel::class,
            owner,
            parameters
        )
    }
}
