/*
 * Supplies the factory definition for CumulativeMapToolbarViewModel, which takes no dependencies,
 * so each request builds a fresh instance without touching the Koin scope.
 */
package pl.norririo.treespot.trailNetworkMap.moduleConfiguration

import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope
import pl.norririo.treespot.trailNetworkMap.cumulative.toolbar.CumulativeMapToolbarViewModel

internal object TrailNetworkMapModuleInvokeClosure1x6 : (Scope, ParametersHolder) -> CumulativeMapToolbarViewModel {

    override fun invoke(koinScope: Scope, parameterArray: ParametersHolder): CumulativeMapToolbarViewModel =
        CumulativeMapToolbarViewModel()
}
