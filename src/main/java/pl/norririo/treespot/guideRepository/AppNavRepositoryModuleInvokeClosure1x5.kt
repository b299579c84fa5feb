/*
 * Koin factory function that produces the NewsApi client by asking the scope's Retrofit instance
 * to generate an implementation of that interface.
 */
package pl.norririo.treespot.guideRepository

import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope
import pl.norririo.treespot.guideRepository.news.NewsApi
import retrofit2.Retrofit

internal object AppNavRepositoryModuleInvokeClosure1x5 : Function2<Scope, ParametersHolder, NewsApi> {
    override fun invoke(scope: Scope, parameters: ParametersHolder): NewsApi =
        scope.get<Retrofit>().create(NewsApi::class.java)
}
