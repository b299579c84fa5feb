/*
 * Supplies a ViewModelProvider.Factory on demand: each invoke builds a new KoinViewModelFactory
 * from the stored qualifier and optional parameters supplier, so no factory exists until a caller
 * asks for one.
 */
package pl.norririo.treespot.featureAudioGuide.map

import androidx.lifecycle.ViewModelProvider
import org.koin.core.parameter.ParametersHolder
import org.koin.core.qualifier.Qualifier
import pl.norririo.treespot.coretreespotbridge.extensions.KoinViewModelFactory

class AudioGuideMapFragmentSpecialInlinedNavGraphViewModelDefaultClosure2(
    private val qualifier: Qualifier?,
    private val parameters: (() -> ParametersHolder)?
) : () -> ViewModelProvider.Factory {
    override fun invoke(): ViewModelProvider.Factory {
        return KoinViewModelFactory(qualifier, parameters)
    }
}
