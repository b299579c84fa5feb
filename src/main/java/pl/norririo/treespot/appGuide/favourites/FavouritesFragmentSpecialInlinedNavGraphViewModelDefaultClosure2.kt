/*
 * Lazily supplies a Koin-backed ViewModelProvider.Factory built from the given qualifier and
 * parameters provider. Each invocation creates a new factory, and both nullable arguments are
 * passed through unchanged.
 */
package pl.norririo.treespot.appGuide.favourites

import androidx.lifecycle.ViewModelProvider
import org.koin.core.parameter.ParametersHolder
import org.koin.core.qualifier.Qualifier
import pl.norririo.treespot.coretreespotbridge.extensions.KoinViewModelFactory

class FavouritesFragmentSpecialInlinedNavGraphViewModelDefaultClosure2(
    private val qualifier: Qualifier?,
    private val parameters: (() -> ParametersHolder)?,
) : () -> ViewModelProvider.Factory {

    override fun invoke(): ViewModelProvider.Factory {
        val factory = KoinViewModelFactory(qualifier, parameters)
        return factory
    }
}
