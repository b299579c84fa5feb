/*
 * Summarises a point list as route attributes: its length from LatLng.calculateLength, the time
 * the given speed needs over it, and total climb and drop in meters. Climb and drop sum only the
 * rises or falls between consecutive points, so flat stretches add nothing. An empty or one-point
 * list gives zero for both.
 */
package pl.norririo.library.navigationRouterLibrary

import pl.norririo.library.latLngAlt.LatLng
import pl.norririo.library.latLngAlt.LatLngAlt
import pl.norririo.library.navigationEngine.foundRoute.attributes.RouteAttributes
import pl.norririo.library.navigationRouterLibrary.speed.KilometerPerHour
import pl.norririo.library.units.distance.meters

class RouteAttributesCalculator {

    fun calculate(points: List<LatLngAlt>, speed: KilometerPerHour): RouteAttributes {
        return createRouteAttributes(points, speed)
    }

    private fun createRouteAttributes(points: List<LatLngAlt>, speed: KilometerPerHour): RouteAttributes {
        val descentAll = getDescent(points)
        val ascentAll = getAscent(points)
        val distanceAll = LatLng.calculateLength(points)
        val duration = speed.durationFor(distanceAll)

        return RouteAttributes(
            distance = distanceAll,
            duration = duration,
            ascend = ascentAll.meters,
            descend = descentAll.meters
        )
    }


    /**
     * Altitudes 100, 90, 95, 80 give a descent of 10 + 15 = 25; the rise of 5 counts only toward
     * ascent.
     */
    private fun getDescent(gpxPoints: List<LatLngAlt>): Double {
        var descentAll = 0.0
        var lastTrackAltitude: Double? = null
        gpxPoints.forEach {
            lastTrackAltitude?.let { lastTrackAltitude ->
                if (it.altitude < lastTrackAltitude)
                    descentAll += lastTrackAltitude - it.altitude
            }
            lastTrackAltitude = it.altitude
        }
        return descentAll
    }

    /**
     * Mirror of getDescent: the same altitudes 100, 90, 95, 80 give an ascent of 5.
     */
    private fun getAscent(gpxPoints: List<LatLngAlt>): Double {
        var ascD = 0.0
        var prevTrackAltitude: Double? = null
        gpxPoints.forEach {
            prevTrackAltitude?.let { prevTrackAltitude ->
                if (it.altitude > prevTrackAltitude)
                    ascD += it.altitude - prevTrackAltitude
            }
            prevTrackAltitude = it.altitude
        }
        return ascD
    }
}
