/*
 * Koin definition function that constructs a SqlStoreCategoryRepository from the SimpleLoader
 * resolved under the TreespotDatabaseManager qualifier, the same lookup used by the other SQL
 * repository definitions.
 */
package pl.norririo.treespot.guideRepository

import org.koin.core.parameter.ParametersHolder
import org.koin.core.qualifier.named
import org.koin.core.scope.Scope
import pl.norririo.framework.core_database.loader.SimpleLoader
import pl.norririo.treespot.guideRepository.shoppingCenter.storeCategory.SqlStoreCategoryRepository

internal object AppNavRepositoryModuleInvokeClosure1x20 : Function2<Scope, ParametersHolder, SqlStoreCategoryRepository> {
    override fun invoke(scope: Scope, it: ParametersHolder): SqlStoreCategoryRepository {
        return SqlStoreCategoryRepository(scope.get<SimpleLoader>(named("TreespotDatabaseManager")))
    }
}
