package pl.norririo.library.compass_view

import kotlin.math.atan2
import kotlin.math.cos
import kotlin.math.sin

/**
 * The initial bearing from the first point to the second, in degrees clockwise from the north, 0 until 360.
 */
fun angleFromCoordinate(lat1: Double, long1: Double, lat2: Double, long2: Double): Double {
    val phi1 = Math.toRadians(lat1)
    val phi2 = Math.toRadians(lat2)
    val deltaLambda = Math.toRadians(long2 - long1)
    val y = sin(deltaLambda) * cos(phi2)
    val x = cos(phi1) * sin(phi2) - sin(phi1) * cos(phi2) * cos(deltaLambda)
    val bearing = Math.toDegrees(atan2(y, x))
    return (bearing + 360.0) % 360.0
}
