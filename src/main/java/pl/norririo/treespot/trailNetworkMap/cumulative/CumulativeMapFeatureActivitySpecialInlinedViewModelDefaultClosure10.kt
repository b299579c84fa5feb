/*
 * Creates the CumulativeMapToolbarViewModel on demand: invoking this object calls Koin's
 * getViewModel on the held ComponentCallbacks, passing the stored qualifier, owner supplier and
 * optional parameter supplier.
 */
package pl.norririo.treespot.trailNetworkMap.cumulative

import android.content.ComponentCallbacks

import androidx.lifecycle.ViewModel

import kotlin.jvm.functions.Function0

import org.koin.androidx.viewmodel.ViewModelOwner
import org.koin.androidx.viewmodel.ext.android.getViewModel
import org.koin.core.parameter.ParametersHolder
import org.koin.core.qualifier.Qualifier

import pl.norririo.treespot.trailNetworkMap.cumulative.toolbar.CumulativeMapToolbarViewModel

class CumulativeMapFeatureActivitySpecialInlinedViewModelDefaultClosure10(private val callbacks: ComponentCallbacks, private val qualifier: Qualifier?, private val owner: () -> ViewModelOwner, private val parameters: (() -> ParametersHolder)?) : Function0<ViewModel> {
    /**
     * The return type is narrowed to CumulativeMapToolbarViewModel, while callers using it as a
     * Function0 still see a ViewModel; no result is kept, so each call asks Koin again.
     */
    override fun invoke(): CumulativeMapToolbarViewModel = callbacks.getViewModel<CumulativeMapToolbarViewModel>(qualifier, owner, parameters)
}
