/*
 * Models the outcome of a navigation step: finished, off the route, or still navigating with the
 * remaining distance and track points.
 */
package pl.norririo.library.navigationEngine.state

import pl.norririo.library.latLngAlt.LatLngAlt
import pl.norririo.library.navigationEngine.configuration.DurationCalculator
import pl.norririo.library.navigationEngine.navigation.NavigationType
import pl.norririo.library.units.distance.Distance
import pl.norririo.library.units.duration.Duration

sealed class NavigationResult {
    object Finished : NavigationResult()

    data class Navigating(
        private val configuration: DurationCalculator,
        val wholeDistanceToFinish: Distance,
        val trackPointsLeft: List<LatLngAlt>
    ) : NavigationResult() {
        /**
         * Passes the whole remaining distance to the held DurationCalculator, so the estimate
         * depends on the type given here and not on trackPointsLeft.
         */
        fun getDurationToEnd(navigationType: NavigationType): Duration =
            configuration.calculateDuration(navigationType, wholeDistanceToFinish)
    }

    object OutOfRoute : NavigationResult()
}
