package pl.norririo.library.navigationEngine.pointOnRoute

import kotlinx.atomicfu.atomic
import pl.norririo.library.latLngAlt.ClosestPoint
import pl.norririo.library.latLngAlt.LatLng
import pl.norririo.library.latLngAlt.LatLngAlt
import pl.norririo.library.latLngAlt.fraction.Fraction
import pl.norririo.library.navigationEngine.dataStructure.FromStartToPositionDistance
import pl.norririo.library.navigationEngine.dataStructure.PercentOfRoute
import pl.norririo.library.navigationEngine.landmark.Landmark
import pl.norririo.library.units.distance.Distance
import pl.norririo.library.units.distance.kilometers
import pl.norririo.library.units.distance.meters

/**
 * Class represents [Landmark] which belongs to a navigation route
 *
 * @param landmark - [Landmark] object which belongs to route
 * @param percent - currentPosition of [Landmark] on route in percentage relative to route length
 * @param distanceToStart - currentPosition of [Landmark] on route in [Distance] relative to route length
 */
class PointOnRoute(
    val landmark: Landmark,
    val percent: PercentOfRoute,
    val distanceToStart: FromStartToPositionDistance
) : LatLngAlt by landmark {

    var wasVisited = false

    private val wasVisitedAtomic = atomic(false)

    private val canHaveImportantCommandAtomic = atomic(true)

    private var canHaveImportantCommand by canHaveImportantCommandAtomic

    /**
     * Returns true at most twice per point: once for the first call between 30 m and 1 km, and
     * once for the first call under 30 m.
     */
    fun isCommandImportant(distance: Distance): Boolean {
        // Distances over 1 km are never important and leave both flags unchanged.
        if (distance > 1.kilometers) return false
        if (wasVisited) return false
        // Under 30 m the point counts as reached, and marking it visited makes every later call
        // return false.
        return if (distance < 30.meters) {
            wasVisited = true
            true
        } else {
            // Only the first command issued outside the 30 m range counts as important
            val canHave = canHaveImportantCommand
            canHaveImportantCommand = false
            canHave
        }
    }
}
