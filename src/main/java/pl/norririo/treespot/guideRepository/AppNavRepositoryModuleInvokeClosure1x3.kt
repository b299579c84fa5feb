/*
 * Creates a PlaceBridgeRepository with no dependencies, ignoring both the scope and the
 * parameters.
 */
package pl.norririo.treespot.guideRepository

import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope
import pl.norririo.treespot.guideRepository.item.PlaceBridgeRepository

internal object AppNavRepositoryModuleInvokeClosure1x3 : Function2<Scope, ParametersHolder, PlaceBridgeRepository> {
    override fun invoke(
        scope: Scope,
        parametersHolder: ParametersHolder,
    ): PlaceBridgeRepository {
        // Every call yields a fresh instance because nothing is resolved or cached here.
        return PlaceBridgeRepository()
    }
}
