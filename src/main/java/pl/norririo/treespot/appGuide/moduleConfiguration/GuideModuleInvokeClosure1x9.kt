/*
 * Constructs a PlaceDetailViewModel for Koin from two repositories resolved in the invoking scope,
 * place details and then favourites, in constructor order.
 */
package pl.norririo.treespot.appGuide.moduleConfiguration

import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope
import pl.norririo.treespot.appGuide.place.detail.PlaceDetailViewModel
import pl.norririo.treespot.guideCommon.place.repository.PlaceDetailRepository
import pl.norririo.treespot.treespotCommon.favourites.FavouritesRepository

internal object GuideModuleInvokeClosure1x9 : (Scope, ParametersHolder) -> PlaceDetailViewModel {
    override fun invoke(scope: Scope, parameters: ParametersHolder): PlaceDetailViewModel {
        // Both repositories come from the same scope, and injection-time parameters are never
        // read.
        val placeDetailRepository = scope.get<PlaceDetailRepository>()
        val favouritesRepository = scope.get<FavouritesRepository>()
        return PlaceDetailViewModel(placeDetailRepository, favouritesRepository)
    }
}
