/*
 * Base for polyline tap handlers, with a helper that estimates where a tap falls on the first
 * tapped polyline. The helper treats latitude and longitude as flat coordinates. It finds the two
 * vertices nearest the tap, then drops a perpendicular from the tap onto the straight line through
 * them.
 */
package library.admistad.pl.map_library.ControlledMapView

import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.Polyline

abstract class OnPolylineClickListener {

    var tolerance: Double = 500.0

    internal fun computePolylineClickedPoint(clickedPolylines: List<Polyline>, clickLatLng: LatLng): LatLng {
        // With no tapped polyline the tap point is returned as is; only the first polyline's
        // points are searched.
        val polylinePoints = clickedPolylines.firstOrNull()?.points ?: return clickLatLng
        var closestPolylineToUserPoint = LatLng(0.0, 0.0)
        var secondClosestPolylineToUserPoint = LatLng(0.0, 0.0)
        // 999.0 exceeds any possible distance in degrees, since sqrt(180² + 360²) is about 402.
        var currentMinDistance = 999.0
        var currentSecondMinDistance = 999.0

        for (polylinePoint in polylinePoints) {
            val distance = getTwoPointsDistance(clickLatLng, polylinePoint)
            // A new nearest vertex pushes the old one into second place.
            if (distance < currentMinDistance) {
                currentSecondMinDistance = currentMinDistance
                currentMinDistance = distance
                secondClosestPolylineToUserPoint = closestPolylineToUserPoint
                closestPolylineToUserPoint = polylinePoint
            } else if (distance < currentSecondMinDistance) {
                currentSecondMinDistance = distance
                secondClosestPolylineToUserPoint = polylinePoint
            }
        }

        // a is the slope and b the intercept of the line latitude = a × longitude + b through the
        // two nearest vertices.
        val a = (closestPolylineToUserPoint.latitude - secondClosestPolylineToUserPoint.latitude) / (closestPolylineToUserPoint.longitude - secondClosestPolylineToUserPoint.longitude)
        val b = closestPolylineToUserPoint.latitude - a * closestPolylineToUserPoint.longitude
        val aPr = -1.0 / a
        // Solves where the perpendicular through the tap meets that line; vertices (0,0) and (1,1)
        // with tap (0,2) give longitude 1 and latitude 1.
        val longitude = (clickLatLng.latitude - aPr * clickLatLng.longitude - b) /  (a - aPr)
        val latitude = a * longitude + b

        return LatLng(latitude, longitude)
    }

    private fun getTwoPointsDistance(firstPoint: LatLng, secondPoint: LatLng): Double {
        // Flat distance in degrees, used only to rank vertices.
        return Math.sqrt(Math.pow(firstPoint.latitude - secondPoint.latitude, 2.0) + Math.pow(firstPoint.longitude - secondPoint.longitude, 2.0))
    }

    internal abstract fun checkClick(hitPoint: LatLng)

}
