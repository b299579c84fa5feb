/*
 * Koin definition function that constructs a SqlShoppingCenterArticleRepository from the scope's
 * SimpleLoader qualified as TreespotDatabaseManager; the lookup happens on every call, so the
 * loader must be registered before this definition is used.
 */
package pl.norririo.treespot.guideRepository

import org.koin.core.parameter.ParametersHolder
import org.koin.core.qualifier.named
import org.koin.core.scope.Scope
import pl.norririo.framework.core_database.loader.SimpleLoader
import pl.norririo.treespot.guideRepository.shoppingCenter.article.SqlShoppingCenterArticleRepository

internal object AppNavRepositoryModuleInvokeClosure1x16 : Function2<Scope, ParametersHolder, SqlShoppingCenterArticleRepository> {
    override fun invoke(scope: Scope, it: ParametersHolder): SqlShoppingCenterArticleRepository {
        return SqlShoppingCenterArticleRepository(scope.get<SimpleLoader>(named("TreespotDatabaseManager")))
    }
}
