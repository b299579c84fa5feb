/*
 * Supplies the factory definition for MapRouteViewModel, which takes no dependencies, so each
 * request builds a new instance without any scope lookups.
 */
package pl.norririo.treespot.trailNetworkMap.moduleConfiguration

import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope
import pl.norririo.treespot.trailNetworkMap.cumulative.routeDetail.MapRouteViewModel

internal object TrailNetworkMapModuleInvokeClosure1x2 : (Scope, ParametersHolder) -> MapRouteViewModel {
    override fun invoke(koinScope: Scope, parameterArray: ParametersHolder): MapRouteViewModel =
        MapRouteViewModel()
}
