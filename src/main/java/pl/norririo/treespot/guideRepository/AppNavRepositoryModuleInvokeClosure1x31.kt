/*
 * Builds a NewsNetworkRepository around a NewsApi taken from the Koin scope. Unlike most factories
 * here, it uses no database loader.
 */
package pl.norririo.treespot.guideRepository

import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope
import pl.norririo.treespot.guideRepository.news.NewsApi
import pl.norririo.treespot.guideRepository.news.NewsNetworkRepository

internal object AppNavRepositoryModuleInvokeClosure1x31 :
    Function2<Scope, ParametersHolder, NewsNetworkRepository> {
    override fun invoke(
        scope: Scope,
        parametersHolder: ParametersHolder,
    ): NewsNetworkRepository {
        // NewsApi is resolved by type with no qualifier. If no NewsApi definition is reachable
        // from this scope, resolution throws.
        return NewsNetworkRepository(
            scope.get<NewsApi>(),
        )
    }
}
