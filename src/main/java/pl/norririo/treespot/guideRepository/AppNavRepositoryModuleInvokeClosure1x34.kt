/*
 * Builds a SqlRouteSegmentTagRepository from a tag storage, a tag value storage and the named
 * database loader. All three are resolved from the Koin scope in constructor order.
 */
package pl.norririo.treespot.guideRepository

import org.koin.core.parameter.ParametersHolder
import org.koin.core.qualifier.named
import org.koin.core.scope.Scope
import pl.norririo.framework.core_database.loader.SimpleLoader
import pl.norririo.treespot.guideRepository.segment.tags.SqlRouteSegmentTagRepository
import pl.norririo.treespot.guideRepository.segment.tags.tag.RouteSegmentTagStorage
import pl.norririo.treespot.guideRepository.segment.tags.tagValue.RouteSegmentTagValueStorage

internal object AppNavRepositoryModuleInvokeClosure1x34 :
    Function2<Scope, ParametersHolder, SqlRouteSegmentTagRepository> {
    override fun invoke(
        scope: Scope,
        parametersHolder: ParametersHolder,
    ): SqlRouteSegmentTagRepository {
        // The storages are requested as RouteSegmentTagStorage and RouteSegmentTagValueStorage,
        // not the Cached classes built by the neighbouring factories. Definitions must therefore
        // be reachable under these exact types, or scope.get throws.
        return SqlRouteSegmentTagRepository(
            scope.get<RouteSegmentTagStorage>(),
            scope.get<RouteSegmentTagValueStorage>(),
            scope.get<SimpleLoader>(qualifier = named("TreespotDatabaseManager")),
        )
    }
}
