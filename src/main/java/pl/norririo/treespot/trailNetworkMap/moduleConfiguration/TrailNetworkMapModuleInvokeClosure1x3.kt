/*
 * Supplies the factory definition for MapNavigationViewModel. On every request it resolves five
 * dependencies from the Koin scope: a route finder factory, the search engine, the trip and place
 * repositories, and a speed map.
 */
package pl.norririo.treespot.trailNetworkMap.moduleConfiguration

import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope
import pl.norririo.framework.core_treespot_framework.router.RouteFinderFactory
import pl.norririo.library.navigationRouterLibrary.speed.SpeedMap
import pl.norririo.library.searchLibrary.engine.SearchEngine
import pl.norririo.treespot.guideCommon.place.repository.PlaceRepository
import pl.norririo.treespot.guideCommon.trip.repository.TripRepository
import pl.norririo.treespot.trailNetworkMap.navigation.MapNavigationViewModel

internal object TrailNetworkMapModuleInvokeClosure1x3 :
    (Scope, ParametersHolder) -> MapNavigationViewModel {
    /**
     * TrailNetworkMapModule declares SearchEngine as single, so every navigation view model built
     * here gets that same engine, even though each request yields a new view model.
     */
    override fun invoke(koinScope: Scope, parameterArray: ParametersHolder): MapNavigationViewModel =
        MapNavigationViewModel(
            routeFinderFactory = koinScope.get<RouteFinderFactory>(),
            search = koinScope.get<SearchEngine>(),
            tripRepository = koinScope.get<TripRepository>(),
            placeRepository = koinScope.get<PlaceRepository>(),
            speedMap = koinScope.get<SpeedMap>(),
        )
}
