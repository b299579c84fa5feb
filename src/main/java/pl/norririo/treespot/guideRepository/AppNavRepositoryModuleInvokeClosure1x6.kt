/*
 * Koin factory function that constructs a PlaceDetailBridgeRepository from four dependencies, each
 * resolved by the type of the matching constructor parameter; the supplied ParametersHolder is not
 * used.
 */
package pl.norririo.treespot.guideRepository

import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope
import pl.norririo.treespot.guideRepository.item.PlaceDetailBridgeRepository

object AppNavRepositoryModuleInvokeClosure1x6 :
    Function2<Scope, ParametersHolder, PlaceDetailBridgeRepository> {
    override fun invoke(scope: Scope, parameters: ParametersHolder) =
        PlaceDetailBridgeRepository(
            scope.get(),
            scope.get(),
            scope.get(),
            scope.get()
        )
}
