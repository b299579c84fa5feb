/*
 * Koin factory that builds a TreespotModifierRepresentationRepository from the CategoryRepository
 * and TripRepository in the given scope, ignoring the ParametersHolder.
 */
package pl.norririo.treespot.guideRepository

import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope
import pl.norririo.treespot.guideCommon.category.repository.CategoryRepository
import pl.norririo.treespot.guideCommon.trip.repository.TripRepository
import pl.norririo.treespot.guideRepository.modifier.TreespotModifierRepresentationRepository

internal object AppNavRepositoryModuleInvokeClosure1x9 : Function2<Scope, ParametersHolder, TreespotModifierRepresentationRepository> {
    override fun invoke(scope: Scope, parametersHolder: ParametersHolder): TreespotModifierRepresentationRepository {
        // Both dependencies must already be registered in the Koin graph, or scope.get throws when
        // this factory runs.
        return TreespotModifierRepresentationRepository(scope.get<CategoryRepository>(), scope.get<TripRepository>())
    }
}
