/*
 * Declares a two-way mapping between a position on the route and its share of the whole route,
 * given in percent, and back again to a distance.
 */
package pl.norririo.library.navigationEngine.math.percent

import pl.norririo.library.latLngAlt.LatLngAlt
import pl.norririo.library.navigationEngine.dataStructure.PercentOfRoute
import pl.norririo.library.units.distance.Distance

interface PercentOnRouteCalculator {
    fun getPercent(latLngAlt: LatLngAlt): PercentOfRoute
    fun getDistance(percentOfRoute: PercentOfRoute): Distance
}
