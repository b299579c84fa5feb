/*
 * Builds lazy ViewModels that Koin creates, in a store the caller picks: a navigation graph's back
 * stack entry or any given store. Each delegate supplies a KoinViewModelFactory that asks Koin for
 * the class with the optional qualifier and parameters.
 */
package pl.norririo.treespot.coretreespotbridge.extensions

import androidx.annotation.IdRes
import androidx.fragment.app.Fragment
import androidx.fragment.app.createViewModelLazy
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStore
import androidx.navigation.NavController
import androidx.navigation.fragment.findNavController
import org.koin.core.component.KoinComponent
import org.koin.core.parameter.ParametersHolder
import org.koin.core.qualifier.Qualifier

class KoinViewModelFactory(
    private val qualifier: Qualifier? = null,
    private val parameters: (() -> ParametersHolder)? = null
) : ViewModelProvider.Factory, KoinComponent {

    /**
     * ViewModelProvider calls this only when the store has no instance for the class yet, so the
     * Koin definition runs once per store.
     */
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        return getKoin().get(
            clazz = modelClass.kotlin,
            qualifier = qualifier,
            parameters = parameters
        )
    }
}

inline fun <reified VM : ViewModel> Fragment.navGraphViewModel(
    @IdRes navGraphId: Int,
    qualifier: Qualifier? = null,
    noinline parameters: (() -> ParametersHolder)? = null
): Lazy<VM> {
    // This runs on the lazy's first access. By then the fragment needs a NavController with
    // navGraphId on its back stack. The ViewModel is shared across that graph and cleared when the
    // graph is popped.
    val storeProducer: () -> ViewModelStore = {
        findNavController().getViewModelStoreOwner(navGraphId).viewModelStore
    }

    return createViewModelLazy(
        VM::class,
        storeProducer,
        factoryProducer = { KoinViewModelFactory(qualifier, parameters) }
    )
}

/**
 * Uses any store the caller supplies, such as an activity's or a parent fragment's.
 */
inline fun <reified VM : ViewModel> Fragment.storeViewModel(
    noinline storeProducer: () -> ViewModelStore,
    qualifier: Qualifier? = null,
    noinline parameters: (() -> ParametersHolder)? = null
): Lazy<VM> {
    return createViewModelLazy(
        VM::class,
        storeProducer,
        factoryProducer = { KoinViewModelFactory(qualifier, parameters) }
    )
}

/**
 * Same as the first overload, but takes the NavController from controllerProducer instead of the
 * fragment's own.
 */
inline fun <reified VM : ViewModel> Fragment.navGraphViewModel(
    noinline controllerProducer: () -> NavController,
    @IdRes navGraphId: Int,
    qualifier: Qualifier? = null,
    noinline parameters: (() -> ParametersHolder)? = null
): Lazy<VM> {

    val storeProducer: () -> ViewModelStore = {
        controllerProducer.invoke().getViewModelStoreOwner(navGraphId).viewModelStore
    }

    return createViewModelLazy(
        VM::class,
        storeProducer,
        factoryProducer = { KoinViewModelFactory(qualifier, parameters) }
    )
}
