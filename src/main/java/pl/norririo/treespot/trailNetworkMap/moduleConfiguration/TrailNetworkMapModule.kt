/*
 * Builds the Koin module that wires the trail network map feature. It declares one shared
 * SearchEngine and seven view models, and each one is built by its own function object that pulls
 * dependencies from the resolving Koin scope. The navigation view model asks the scope for a
 * SearchEngine, which is how the engine declared here reaches it.
 */
package pl.norririo.treespot.trailNetworkMap.moduleConfiguration

import org.koin.core.module.Module
import org.koin.dsl.module
import pl.norririo.library.searchLibrary.engine.SearchEngine
import pl.norririo.treespot.trailNetworkMap.cumulative.CumulativeMapFeatureViewModel
import pl.norririo.treespot.trailNetworkMap.cumulative.map.CumulativeMapViewModel
import pl.norririo.treespot.trailNetworkMap.cumulative.map.MapModifiersViewModel
import pl.norririo.treespot.trailNetworkMap.cumulative.map.TripMapModifiersViewModel
import pl.norririo.treespot.trailNetworkMap.cumulative.routeDetail.MapRouteViewModel
import pl.norririo.treespot.trailNetworkMap.cumulative.toolbar.CumulativeMapToolbarViewModel
import pl.norririo.treespot.trailNetworkMap.navigation.MapNavigationViewModel

object TrailNetworkMapModule {

    /**
     * Calling TrailNetworkMapModule() runs this operator and returns a new Module each time. The
     * definitions inside only run later, when Koin resolves their types.
     */
    operator fun invoke(): Module = module {
        // With single, Koin builds the SearchEngine once per container and hands the same instance
        // to every later get.
        single<SearchEngine>(definition = TrailNetworkMapModuleInvokeClosure1x1)
        // With factory, every request runs the definition again, so these view models are never
        // shared between callers.
        factory<MapRouteViewModel>(definition = TrailNetworkMapModuleInvokeClosure1x2)
        factory<MapNavigationViewModel>(definition = TrailNetworkMapModuleInvokeClosure1x3)
        factory<CumulativeMapFeatureViewModel>(definition = TrailNetworkMapModuleInvokeClosure1x4)
        factory<CumulativeMapViewModel>(definition = TrailNetworkMapModuleInvokeClosure1x5)
        factory<CumulativeMapToolbarViewModel>(definition = TrailNetworkMapModuleInvokeClosure1x6)
        factory<MapModifiersViewModel>(definition = TrailNetworkMapModuleInvokeClosure1x7)
        factory<TripMapModifiersViewModel>(definition = TrailNetworkMapModuleInvokeClosure1x8)
    }
}
