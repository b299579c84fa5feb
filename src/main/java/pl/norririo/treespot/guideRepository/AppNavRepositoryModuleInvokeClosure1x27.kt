/*
 * Builds a SegmentIdRepository from three things in the Koin scope: a router, the trip repository
 * and the named database loader. The ControlledRouter it receives is the one produced by this
 * package's router factory.
 */
package pl.norririo.treespot.guideRepository

import org.koin.core.parameter.ParametersHolder
import org.koin.core.qualifier.named
import org.koin.core.scope.Scope
import pl.norririo.framework.core_database.loader.SimpleLoader
import pl.norririo.framework.core_treespot_framework.router.base.ControlledRouter
import pl.norririo.treespot.guideCommon.trip.repository.TripRepository
import pl.norririo.treespot.guideRepository.segment.ids.SegmentIdRepository

internal object AppNavRepositoryModuleInvokeClosure1x27 :
    Function2<Scope, ParametersHolder, SegmentIdRepository> {
    override fun invoke(
        scope: Scope,
        parametersHolder: ParametersHolder,
    ): SegmentIdRepository {
        // The router and trip repository are resolved by type only. The loader needs the
        // "TreespotDatabaseManager" qualifier. Resolution fails at the first dependency that has
        // no definition.
        return SegmentIdRepository(
            scope.get<ControlledRouter>(),
            scope.get<TripRepository>(),
            scope.get<SimpleLoader>(qualifier = named("TreespotDatabaseManager")),
        )
    }
}
