/*
 * Builds a Koin module holding two singletons: a speed map with fixed speeds for the foot, bike,
 * rolls and car navigation types, and a route finder factory whose constructor argument Koin
 * resolves.
 */
package pl.norririo.framework.core_treespot_framework.configuration

import org.koin.core.module.Module
import org.koin.dsl.module
import pl.norririo.framework.core_treespot_framework.router.RouteFinderFactory
import pl.norririo.library.navigationEngine.navigation.NavigationTypes
import pl.norririo.library.navigationRouterLibrary.speed.SpeedMap
import pl.norririo.library.navigationRouterLibrary.speed.kmPerHour

object CoreTreespotModule {

    /**
     * Each call builds a new Module, so callers can write CoreTreespotModule().
     */
    operator fun invoke(): Module = module {
        single {
            // The walking speed is both the default and the foot speed.
            val footSpeed = 4.0.kmPerHour
            SpeedMap(
                footSpeed,
                mapOf(NavigationTypes.foot to footSpeed,
                    NavigationTypes.bike to 20.0.kmPerHour,
                    NavigationTypes.rolls to 12.0.kmPerHour,
                    NavigationTypes.car to 60.0.kmPerHour))
        }

        // Koin resolves get() by the expected parameter type when the factory is first requested.
        single { RouteFinderFactory(get()) }
    }

}
