/*
 * Koin definition function that resolves the SimpleLoader registered under the
 * TreespotDatabaseManager qualifier and passes it to a new SqlArticleRepository each time it runs.
 */
package pl.norririo.treespot.guideRepository

import org.koin.core.parameter.ParametersHolder
import org.koin.core.qualifier.named
import org.koin.core.scope.Scope
import pl.norririo.framework.core_database.loader.SimpleLoader
import pl.norririo.treespot.guideRepository.article.SqlArticleRepository

internal object AppNavRepositoryModuleInvokeClosure1x15 : Function2<Scope, ParametersHolder, SqlArticleRepository> {
    override fun invoke(scope: Scope, it: ParametersHolder): SqlArticleRepository {
        return SqlArticleRepository(scope.get<SimpleLoader>(named("TreespotDatabaseManager")))
    }
}
