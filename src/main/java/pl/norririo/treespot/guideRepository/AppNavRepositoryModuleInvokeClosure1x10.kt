/*
 * Koin definition function returning a fresh TreespotFavouritesRepository from its no-argument
 * constructor each time it runs; the scope and parameters it receives go unused.
 */
package pl.norririo.treespot.guideRepository

import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope
import pl.norririo.treespot.guideRepository.favourites.TreespotFavouritesRepository

internal object AppNavRepositoryModuleInvokeClosure1x10 : Function2<Scope, ParametersHolder, TreespotFavouritesRepository> {
    override fun invoke(scope: Scope, it: ParametersHolder): TreespotFavouritesRepository {
        return TreespotFavouritesRepository()
    }
}
