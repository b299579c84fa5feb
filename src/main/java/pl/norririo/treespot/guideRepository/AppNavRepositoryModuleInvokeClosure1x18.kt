/*
 * Koin definition function that builds a SqlStoreRepository on top of the SimpleLoader the scope
 * resolves by the TreespotDatabaseManager qualifier; the ParametersHolder argument is ignored.
 */
package pl.norririo.treespot.guideRepository

import org.koin.core.parameter.ParametersHolder
import org.koin.core.qualifier.named
import org.koin.core.scope.Scope
import pl.norririo.framework.core_database.loader.SimpleLoader
import pl.norririo.treespot.guideRepository.shoppingCenter.store.SqlStoreRepository

internal object AppNavRepositoryModuleInvokeClosure1x18 : Function2<Scope, ParametersHolder, SqlStoreRepository> {
    override fun invoke(scope: Scope, it: ParametersHolder): SqlStoreRepository {
        return SqlStoreRepository(scope.get<SimpleLoader>(named("TreespotDatabaseManager")))
    }
}
