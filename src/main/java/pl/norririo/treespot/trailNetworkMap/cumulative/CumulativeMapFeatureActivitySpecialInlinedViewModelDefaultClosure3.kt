/*
 * Builds the Koin ViewModelOwner for the held ComponentCallbacks, which view model lookups need.
 */
package pl.norririo.treespot.trailNetworkMap.cumulative

import android.content.ComponentCallbacks

import androidx.lifecycle.ViewModelStoreOwner
import androidx.savedstate.SavedStateRegistryOwner

import kotlin.jvm.functions.Function0

import org.koin.androidx.viewmodel.ViewModelOwner

class CumulativeMapFeatureActivitySpecialInlinedViewModelDefaultClosure3(private val callbacks: ComponentCallbacks) : Function0<ViewModelOwner> {
    /**
     * The plain cast throws ClassCastException unless callbacks is a ViewModelStoreOwner, while
     * the as? cast passes null when it is not a SavedStateRegistryOwner.
     */
    override fun invoke(): ViewModelOwner = ViewModelOwner.from(callbacks as ViewModelStoreOwner, (callbacks as? SavedStateRegistryOwner))
}
