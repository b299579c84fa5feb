/*
 * Koin definition function that creates a SqlStoreDetailRepository with the SimpleLoader found
 * under the TreespotDatabaseManager qualifier; if that lookup fails, Koin throws and no repository
 * is created.
 */
package pl.norririo.treespot.guideRepository

import org.koin.core.parameter.ParametersHolder
import org.koin.core.qualifier.named
import org.koin.core.scope.Scope
import pl.norririo.framework.core_database.loader.SimpleLoader
import pl.norririo.treespot.guideRepository.shoppingCenter.store.SqlStoreDetailRepository

internal object AppNavRepositoryModuleInvokeClosure1x19 : Function2<Scope, ParametersHolder, SqlStoreDetailRepository> {
    override fun invoke(scope: Scope, it: ParametersHolder): SqlStoreDetailRepository {
        return SqlStoreDetailRepository(scope.get<SimpleLoader>(named("TreespotDatabaseManager")))
    }
}
