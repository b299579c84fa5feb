/*
 * Builds a Navigation from route points, with a Finish landmark at the last point appended after
 * any given landmarks.
 */
package pl.norririo.library.navigationEngine

import pl.norririo.library.latLngAlt.LatLngAlt
import pl.norririo.library.navigationEngine.configuration.NavigationConfiguration
import pl.norririo.library.navigationEngine.landmark.Landmark
import pl.norririo.library.navigationEngine.navigation.Navigation

object NavigationCreator {
    fun fromPoints(
        points: List<LatLngAlt>,
        configuration: NavigationConfiguration,
        pois: List<Landmark> = emptyList()
    ): Navigation {
        // points must not be empty, because last() throws NoSuchElementException on an empty list.
        return Navigation(
            points,
            pois + Landmark.Finish(points.last()),
            configuration
        )
    }
}
