/*
 * Measures the angle at the middle of three route points, treating latitude and longitude as flat
 * x and y values, and returns it in degrees.
 */
package pl.norririo.library.navigationEngine.math.angle

import kotlin.math.atan2
import pl.norririo.library.latLngAlt.LatLngAlt

internal fun angleBetween(current: LatLngAlt, next: LatLngAlt, next2: LatLngAlt): Double {
    val currentAngle = atan2(current.latitude - next.latitude, current.longitude - next.longitude)
    val nextAngle = atan2(next2.latitude - next.latitude, next2.longitude - next.longitude)
    var angle = currentAngle - nextAngle

    // Each atan2 lies in (-π, π], so the difference lies in (-2π, 2π); adding 2π here keeps the
    // result in [0, 360) degrees, and a straight line gives 180.
    if (angle < 0) {
        angle += (2.0 * Math.PI)
    }

    return toDegrees(angle)
}

internal fun toDegrees(angrad: Double): Double {
    return angrad * 180.0 / Math.PI
}
