/*
 * Turns a distance into travel time at a fixed speed.
 */
package pl.norririo.library.navigationRouterLibrary.speed

import kotlin.time.Duration.Companion.hours

import pl.norririo.library.units.distance.Distance

class KilometerPerHour(private val raw: Double) {
    /**
     * Hours are kilometres divided by speed, so 15 km at 30.0 gives 0.5 hours (30 minutes).
     */
    fun durationFor(distance: Distance) = (distance.inKilometers / raw).hours
}
