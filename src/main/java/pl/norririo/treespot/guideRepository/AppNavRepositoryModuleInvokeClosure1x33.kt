/*
 * Builds a CachedRouteSegmentTagValueStorage around the SimpleLoader registered under the
 * "TreespotDatabaseManager" name. It is the value-side counterpart of the cached tag storage
 * factory.
 */
package pl.norririo.treespot.guideRepository

import org.koin.core.parameter.ParametersHolder
import org.koin.core.qualifier.named
import org.koin.core.scope.Scope
import pl.norririo.framework.core_database.loader.SimpleLoader
import pl.norririo.treespot.guideRepository.segment.tags.tagValue.CachedRouteSegmentTagValueStorage

internal object AppNavRepositoryModuleInvokeClosure1x33 :
    Function2<Scope, ParametersHolder, CachedRouteSegmentTagValueStorage> {
    override fun invoke(
        scope: Scope,
        parametersHolder: ParametersHolder,
    ): CachedRouteSegmentTagValueStorage {
        // The name must match the one used to register the loader exactly. A different string
        // would look up a separate definition or fail resolution.
        return CachedRouteSegmentTagValueStorage(
            scope.get<SimpleLoader>(
                qualifier = named("TreespotDatabaseManager")
            )
        )
    }
}
