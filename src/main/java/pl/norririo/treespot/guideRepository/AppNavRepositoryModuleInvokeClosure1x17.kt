/*
 * Koin definition function that gives a new SqlShoppingCenterArticleDetailRepository the
 * SimpleLoader resolved under the TreespotDatabaseManager qualifier, the same qualified lookup the
 * shopping center article repository definition uses, so both read through whatever that qualifier
 * resolves to.
 */
package pl.norririo.treespot.guideRepository

import org.koin.core.parameter.ParametersHolder
import org.koin.core.qualifier.named
import org.koin.core.scope.Scope
import pl.norririo.framework.core_database.loader.SimpleLoader
import pl.norririo.treespot.guideRepository.shoppingCenter.article.SqlShoppingCenterArticleDetailRepository

internal object AppNavRepositoryModuleInvokeClosure1x17 : Function2<Scope, ParametersHolder, SqlShoppingCenterArticleDetailRepository> {
    override fun invoke(scope: Scope, it: ParametersHolder): SqlShoppingCenterArticleDetailRepository {
        return SqlShoppingCenterArticleDetailRepository(scope.get<SimpleLoader>(named("TreespotDatabaseManager")))
    }
}
