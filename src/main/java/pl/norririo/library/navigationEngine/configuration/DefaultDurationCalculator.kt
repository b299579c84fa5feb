package pl.norririo.library.navigationEngine.configuration

import kotlin.time.Duration.Companion.hours

import pl.norririo.library.navigationEngine.navigation.NavigationType
import pl.norririo.library.navigationEngine.navigation.NavigationTypes
import pl.norririo.library.units.distance.Distance
import pl.norririo.library.units.duration.Duration
import pl.norririo.library.units.duration.toMultiplatformDuration

/**
 * Default implementation of the DurationCalculator interface, providing standard duration calculations for different navigation types.
 * The class includes predefined speed values for various modes of transportation.
 *
 * @property speedWalk Walking speed in units of kilometers per hour.
 * @property speedBike Cycling speed in units of kilometers per hour.
 * @property speedCar Car speed in units of kilometers per hour.
 * @property rolls Speed used for the rolls navigation type, in kilometers per hour.
 */
open class DefaultDurationCalculator : DurationCalculator {
    /**
     * These speeds are in km/h and are divisors below, so overrides must stay positive.
     */
    protected open val speedWalk = 4.0
    protected open val speedBike = 20.0
    protected open val speedCar = 60.0
    protected open val rolls = 12.0

    /**
     * Calculates the duration required to travel a specified distance based on the selected navigation type.
     *
     * @param navigationType The type of navigation (e.g., walking, cycling, driving).
     * @param distanceToFinish The distance to the destination.
     * @return The estimated travel duration as a Duration value.
     */
    override fun calculateDuration(navigationType: NavigationType, distanceToFinish: Distance): Duration {
        // Kilometers divided by km/h gives hours, e.g. 2 km on foot at 4.0 gives 0.5 h, which is
        // 30 minutes. Types not listed fall back to the walking speed.
        return when (navigationType) {
            NavigationTypes.foot -> distanceToFinish.inKilometers / speedWalk
            NavigationTypes.bike -> distanceToFinish.inKilometers / speedBike
            NavigationTypes.car -> distanceToFinish.inKilometers / speedCar
            NavigationTypes.rolls -> distanceToFinish.inKilometers / rolls
            // roadBike shares speedBike, so overriding it changes both bike and roadBike
            // estimates.
            NavigationTypes.roadBike -> distanceToFinish.inKilometers / speedBike
            else -> distanceToFinish.inKilometers / speedWalk
        }.hours.toMultiplatformDuration()
    }
}
