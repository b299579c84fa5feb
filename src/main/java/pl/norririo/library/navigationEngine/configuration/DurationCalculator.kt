package pl.norririo.library.navigationEngine.configuration

import pl.norririo.library.navigationEngine.navigation.NavigationType
import pl.norririo.library.units.distance.Distance
import pl.norririo.library.units.duration.Duration

/**
 * An interface that defines a method for calculating the duration required to travel a given distance
 * based on the selected navigation type.
 */
interface DurationCalculator {

    /**
     * Calculates the duration required to cover the specified distance based on the navigation type.
     *
     * @param navigationType The type of navigation to use.
     * @param distanceToFinish The distance to the navigation endpoint.
     * @return The estimated duration required to reach the destination.
     */
    fun calculateDuration(navigationType: NavigationType, distanceToFinish: Distance): Duration
}
