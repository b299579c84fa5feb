/*
 * Builds a KoinViewModelFactory from the captured qualifier and parameters each time it is
 * invoked, and either of them may be null.
 */
package pl.norririo.treespot.appGuide.trip.detail.map

import androidx.lifecycle.ViewModelProvider

import org.koin.core.parameter.ParametersDefinition
import org.koin.core.qualifier.Qualifier

import pl.norririo.treespot.coretreespotbridge.extensions.KoinViewModelFactory

class TripDetailMapFragmentSpecialInlinedNavGraphViewModelDefaultClosure2(
    private val qualifier: Qualifier?,
    private val parameters: ParametersDefinition?
) : () -> ViewModelProvider.Factory {
    /**
     * A new factory is created on every call, not cached.
     */
    override fun invoke(): ViewModelProvider.Factory =
        KoinViewModelFactory(qualifier, parameters)
}
