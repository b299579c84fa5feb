package pl.norririo.library.navigationEngine.configuration

import pl.norririo.library.units.distance.Distance
import pl.norririo.library.units.distance.meters

/**
 * Class that holds the configuration settings for navigation.
 *
 * @property outOfRouteLimit the maximum distance allowed from the route before
 *    it is considered out of route
 * @property finishMargin the distance from the destination that indicates
 *   the user has reached their destination
 * @property durationCalculator the object responsible for
 *    calculating the estimated duration to complete the route
 */
class NavigationConfiguration(
    var outOfRouteLimit: Distance = 50.meters,
    var finishMargin: Distance = 30.meters,
    var durationCalculator: DurationCalculator = DefaultDurationCalculator(),
) {
    /**
     * Checks whether the given distance to the route exceeds the allowed limit
     * for being considered off-route.
     *
     * @param distanceToRoute the distance to the route being evaluated
     * @return true if the distance is greater than the allowed off-route limit, false otherwise
     */

    fun isOutOfRoute(distanceToRoute: Distance): Boolean {
        // The check is strict, so a distance equal to outOfRouteLimit (50 m by default) still
        // counts as on route. The properties are var, so a changed limit applies from the next
        // call.
        return distanceToRoute > outOfRouteLimit
    }

    /**
     * Determines if the given distance to finish is within the defined finish margin.
     *
     * @param distanceToFinish the distance remaining to the finish point
     * @return true if the distance is within the finish margin, false otherwise
     */
    fun isFinished(distanceToFinish: Distance): Boolean {
        // The check is inclusive, so at exactly finishMargin (30 m by default) the route counts as
        // finished.
        return finishMargin >= distanceToFinish
    }
}
