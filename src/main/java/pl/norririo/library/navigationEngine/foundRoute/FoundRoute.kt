/*
 * Holds a serializable route result: its trace, landmarks and summary attributes. isCorrect checks
 * that the trace is not empty. createNavigation builds a Navigation from the trace points and the
 * merged landmarks.
 */
package pl.norririo.library.navigationEngine.foundRoute

import kotlinx.serialization.Serializable
import pl.norririo.library.navigationEngine.configuration.NavigationConfiguration
import pl.norririo.library.navigationEngine.foundRoute.attributes.RouteAttributes
import pl.norririo.library.navigationEngine.foundRoute.trace.Trace
import pl.norririo.library.navigationEngine.landmark.Landmark
import pl.norririo.library.navigationEngine.navigation.Navigation

@Serializable
public data class FoundRoute(
    val trace: Trace,
    val landmarks: List<Landmark> = emptyList(),
    val attributes: RouteAttributes,
) {

    /**
     * Only the trace decides correctness; landmarks and attributes are not checked.
     */
    public fun isCorrect(): Boolean {
        return trace.isNotEmpty()
    }

    public fun createNavigation(
        additionalPois: List<Landmark>,
        configuration: NavigationConfiguration,
    ): Navigation {
        // Route landmarks come first and extra POIs follow. distinct() keeps the first of any
        // equal pair, so a POI already on the route appears once.
        return Navigation(
            trace.points,
            (landmarks + additionalPois).distinct(),
            configuration,
        )
    }
}
