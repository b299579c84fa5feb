/*
 * Supplies the factory definition for CumulativeMapFeatureViewModel, giving each new instance the
 * PlaceRepository found in the Koin scope.
 */
package pl.norririo.treespot.trailNetworkMap.moduleConfiguration

import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope
import pl.norririo.treespot.guideCommon.place.repository.PlaceRepository
import pl.norririo.treespot.trailNetworkMap.cumulative.CumulativeMapFeatureViewModel

internal object TrailNetworkMapModuleInvokeClosure1x4 : (Scope, ParametersHolder) -> CumulativeMapFeatureViewModel {
    /**
     * If no PlaceRepository is defined, Koin's get throws and the view model is not built.
     */
    override fun invoke(koinScope: Scope, parameterArray: ParametersHolder): CumulativeMapFeatureViewModel =
        CumulativeMapFeatureViewModel(
            placeRepository = koinScope.get<PlaceRepository>(),
        )
}
