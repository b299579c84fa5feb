/*
 * Supplies the factory definition for MapModifiersViewModel, handing each new instance a
 * CategoryRepository and a ModifierRepresentationRepository from the Koin scope.
 */
package pl.norririo.treespot.trailNetworkMap.moduleConfiguration

import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope
import pl.norririo.treespot.guideCommon.category.repository.CategoryRepository
import pl.norririo.treespot.guideCommon.modifier.viewRepresentation.ModifierRepresentationRepository
import pl.norririo.treespot.trailNetworkMap.cumulative.map.MapModifiersViewModel

internal object TrailNetworkMapModuleInvokeClosure1x7 : (Scope, ParametersHolder) -> MapModifiersViewModel {
    /**
     * The TripMapModifiersViewModel definition resolves the same two types, so both view models
     * receive whatever instances the scope holds for them.
     */
    override fun invoke(koinScope: Scope, parameterArray: ParametersHolder): MapModifiersViewModel =
        MapModifiersViewModel(
            categoryRepository = koinScope.get<CategoryRepository>(),
            modifierRepresentationRepository = koinScope.get<ModifierRepresentationRepository>(),
        )
}
