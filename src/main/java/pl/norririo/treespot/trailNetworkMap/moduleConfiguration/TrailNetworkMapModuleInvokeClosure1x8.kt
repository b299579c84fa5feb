/*
 * Supplies the factory definition for TripMapModifiersViewModel, giving each new instance the
 * CategoryRepository and ModifierRepresentationRepository resolved from the Koin scope.
 */
package pl.norririo.treespot.trailNetworkMap.moduleConfiguration

import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope
import pl.norririo.treespot.guideCommon.category.repository.CategoryRepository
import pl.norririo.treespot.guideCommon.modifier.viewRepresentation.ModifierRepresentationRepository
import pl.norririo.treespot.trailNetworkMap.cumulative.map.TripMapModifiersViewModel

internal object TrailNetworkMapModuleInvokeClosure1x8 : (Scope, ParametersHolder) -> TripMapModifiersViewModel {
    /**
     * Its dependencies match the MapModifiersViewModel definition exactly, and a missing
     * definition for either repository makes get throw before the constructor runs.
     */
    override fun invoke(koinScope: Scope, parameterArray: ParametersHolder): TripMapModifiersViewModel =
        TripMapModifiersViewModel(
            categoryRepository = koinScope.get<CategoryRepository>(),
            modifierRepresentationRepository = koinScope.get<ModifierRepresentationRepository>(),
        )
}
