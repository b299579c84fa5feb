/*
 * Builds a CachedParameterStorage backed by the SimpleLoader registered as
 * "TreespotDatabaseManager". The SqlParameterRepository factory in this package resolves this
 * storage as one of its dependencies.
 */
package pl.norririo.treespot.guideRepository

import org.koin.core.parameter.ParametersHolder
import org.koin.core.qualifier.named
import org.koin.core.scope.Scope
import pl.norririo.framework.core_database.loader.SimpleLoader
import pl.norririo.treespot.guideRepository.parameter.CachedParameterStorage

internal object AppNavRepositoryModuleInvokeClosure1x26 :
    Function2<Scope, ParametersHolder, CachedParameterStorage> {
    override fun invoke(
        scope: Scope,
        parametersHolder: ParametersHolder,
    ): CachedParameterStorage {
        // This takes the same named loader as the other SQL-backed factories here, so all of them
        // read through one database definition.
        return CachedParameterStorage(
            scope.get<SimpleLoader>(qualifier = named("TreespotDatabaseManager")),
        )
    }
}
