/*
 * Koin factory function that constructs a TripDetailBridgeRepository from four dependencies
 * resolved by the types of its constructor parameters; the scope must hold a definition for each,
 * or resolution fails.
 */
package pl.norririo.treespot.guideRepository

import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope
import pl.norririo.treespot.guideRepository.item.TripDetailBridgeRepository

object AppNavRepositoryModuleInvokeClosure1x8 :
    Function2<Scope, ParametersHolder, TripDetailBridgeRepository> {
    override fun invoke(scope: Scope, parameters: ParametersHolder) =
        TripDetailBridgeRepository(
            scope.get(),
            scope.get(),
            scope.get(),
            scope.get()
        )
}
