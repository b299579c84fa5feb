/*
 * Koin definition function that assembles an EventBridgeRepository from four collaborators
 * resolved from the same scope: the multimedia, category, place and parameter repositories.
 */
package pl.norririo.treespot.guideRepository

import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope
import pl.norririo.treespot.guideCommon.category.repository.CategoryRepository
import pl.norririo.treespot.guideCommon.multimedia.ItemMultimediaRepository
import pl.norririo.treespot.guideCommon.parameter.ParameterRepository
import pl.norririo.treespot.guideCommon.place.repository.PlaceRepository
import pl.norririo.treespot.guideRepository.item.EventBridgeRepository

internal object AppNavRepositoryModuleInvokeClosure1x2 : Function2<Scope, ParametersHolder, EventBridgeRepository> {
    override fun invoke(scope: Scope, it: ParametersHolder): EventBridgeRepository {
        // Each lookup passes no qualifier and no parameters, so every type needs an unqualified
        // definition; the argument order must match the constructor's positional parameters.
        return EventBridgeRepository(scope.get<ItemMultimediaRepository>(null, null),
            scope.get<CategoryRepository>(null, null),
            scope.get<PlaceRepository>(null, null),
            scope.get<ParameterRepository>(null, null))
    }
}
