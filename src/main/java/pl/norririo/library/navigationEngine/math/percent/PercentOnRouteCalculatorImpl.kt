/*
 * Turns a position into a percent of the route by asking the OnRouteCalculator for the on-route
 * distance from the start and dividing it by the whole route length. The reverse direction scales
 * the whole length by the percent.
 */
package pl.norririo.library.navigationEngine.math.percent

import pl.norririo.library.latLngAlt.LatLngAlt
import pl.norririo.library.navigationEngine.dataStructure.FromStartToPositionDistance
import pl.norririo.library.navigationEngine.dataStructure.PercentOfRoute
import pl.norririo.library.navigationEngine.math.onRoute.OnRouteCalculator
import pl.norririo.library.units.distance.Distance

internal class PercentOnRouteCalculatorImpl(private val routeCalculator: OnRouteCalculator) :
    PercentOnRouteCalculator {
    /**
     * Read once at construction, so this instance keeps the route length it saw then.
     */
    private val wholeDistance = routeCalculator.wholeDistance
    override fun getPercent(latLngAlt: LatLngAlt): PercentOfRoute {
        val distance: FromStartToPositionDistance = routeCalculator.calculateDistanceFromStartToPosition(latLngAlt)
        return calculatePercent(wholeDistance = wholeDistance, distance.distanceOnRoute)
    }

    override fun getDistance(percentOfRoute: PercentOfRoute): Distance {
        // Percent uses a 0–100 scale, so 25.0 on a 4 km route gives 4 km × 0.25 = 1 km.
        return wholeDistance * (percentOfRoute.value / 100.0)
    }


    /**
     * Compares the two distances in millimeters and scales their ratio by 100 to match the scale
     * that getDistance expects.
     */
    private fun calculatePercent(
        wholeDistance: Distance,
        distanceOnRoute: Distance,
    ): PercentOfRoute = PercentOfRoute(distanceOnRoute.inMillimeters / wholeDistance.inMillimeters * 100.0)

}
