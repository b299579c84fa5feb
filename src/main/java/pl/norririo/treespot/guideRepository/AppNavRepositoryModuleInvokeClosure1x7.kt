/*
 * Koin factory function that returns a new TripBridgeRepository, which needs no dependencies, so
 * neither the scope nor the parameters are consulted.
 */
package pl.norririo.treespot.guideRepository

import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope
import pl.norririo.treespot.guideRepository.item.TripBridgeRepository

internal object AppNavRepositoryModuleInvokeClosure1x7 : Function2<Scope, ParametersHolder, TripBridgeRepository> {
    override fun invoke(scope: Scope, parameters: ParametersHolder) =
        TripBridgeRepository()
}
