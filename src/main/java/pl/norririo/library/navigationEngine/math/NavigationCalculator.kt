/*
 * Combines route position queries and percent-of-route conversions behind one object.
 * OnRouteCalculator calls go straight to the supplied instance through Kotlin class delegation,
 * while getPercent and getDistance go to a PercentOnRouteCalculatorImpl built over that same
 * instance, so both kinds of query answer against one route.
 */
package pl.norririo.library.navigationEngine.math

import pl.norririo.library.latLngAlt.ClosestPoint
import pl.norririo.library.latLngAlt.LatLngAlt
import pl.norririo.library.navigationEngine.dataStructure.FromPositionToEndDistance
import pl.norririo.library.navigationEngine.dataStructure.FromStartToPositionDistance
import pl.norririo.library.navigationEngine.dataStructure.PercentOfRoute
import pl.norririo.library.navigationEngine.error.RouteWasEmptyException
import pl.norririo.library.navigationEngine.math.onRoute.OnRouteCalculator
import pl.norririo.library.navigationEngine.math.onRoute.OnRouteCalculatorImpl
import pl.norririo.library.navigationEngine.math.percent.PercentOnRouteCalculator
import pl.norririo.library.navigationEngine.math.percent.PercentOnRouteCalculatorImpl
import pl.norririo.library.units.distance.Distance

class NavigationCalculator(
    onRouteCalculator: OnRouteCalculator,
) : PercentOnRouteCalculator,
    OnRouteCalculator by onRouteCalculator {
    /**
     * Created once per calculator and reused by both getPercent and getDistance.
     */
    private val percentDelegate = PercentOnRouteCalculatorImpl(onRouteCalculator)

    companion object {
        fun fromPoints(points: List<LatLngAlt>): NavigationCalculator {
            // Wraps the points in OnRouteCalculatorImpl, so the calculator measures along exactly
            // this point list.
            return NavigationCalculator(OnRouteCalculatorImpl(points))
        }
    }

    override fun getPercent(latLngAlt: LatLngAlt): PercentOfRoute {
        return percentDelegate.getPercent(latLngAlt)
    }

    override fun getDistance(percentOfRoute: PercentOfRoute): Distance {
        return percentDelegate.getDistance(percentOfRoute)
    }
}
