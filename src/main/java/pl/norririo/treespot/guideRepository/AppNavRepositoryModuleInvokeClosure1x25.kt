/*
 * Builds a SqlParameterRepository from a coroutine-based database loader and a
 * CachedParameterStorage. Both are taken from the Koin scope, and invoke's parameters are ignored.
 */
package pl.norririo.treespot.guideRepository

import org.koin.core.parameter.ParametersHolder
import org.koin.core.qualifier.named
import org.koin.core.scope.Scope
import pl.norririo.framework.core_database.loader.DatabaseCoroutineSimpleLoader
import pl.norririo.treespot.guideRepository.parameter.CachedParameterStorage
import pl.norririo.treespot.guideRepository.parameter.SqlParameterRepository

internal object AppNavRepositoryModuleInvokeClosure1x25 :
    Function2<Scope, ParametersHolder, SqlParameterRepository> {
    override fun invoke(
        scope: Scope,
        parametersHolder: ParametersHolder,
    ): SqlParameterRepository {
        // The loader is requested as DatabaseCoroutineSimpleLoader, not SimpleLoader. Koin matches
        // on type and name together, so the "TreespotDatabaseManager" definition must also be
        // available under this type.
        return SqlParameterRepository(
            scope.get<DatabaseCoroutineSimpleLoader>(qualifier = named("TreespotDatabaseManager")),
            scope.get<CachedParameterStorage>()
        )
    }
}
