/*
 * Builds a CachedRouteSegmentTagStorage backed by the SimpleLoader registered under the
 * "TreespotDatabaseManager" name. It ignores the parameters passed to invoke.
 */
package pl.norririo.treespot.guideRepository

import org.koin.core.parameter.ParametersHolder
import org.koin.core.qualifier.named
import org.koin.core.scope.Scope
import pl.norririo.framework.core_database.loader.SimpleLoader
import pl.norririo.treespot.guideRepository.segment.tags.tag.CachedRouteSegmentTagStorage

internal object AppNavRepositoryModuleInvokeClosure1x32 :
    Function2<Scope, ParametersHolder, CachedRouteSegmentTagStorage> {
    override fun invoke(
        scope: Scope,
        parametersHolder: ParametersHolder,
    ): CachedRouteSegmentTagStorage {
        // This is the same named loader the tag value storage factory uses, so tags and tag values
        // come from one database definition.
        return CachedRouteSegmentTagStorage(
            scope.get<SimpleLoader>(qualifier = named("TreespotDatabaseManager")),
        )
    }
}
