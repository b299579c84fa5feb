package pl.norririo.library.compass_view.provider

import pl.norririo.library.compass_view.angleFromCoordinate
import pl.norririo.library.coroutineLocation.state.LocationState

/**
 * Returns the angle from the current compass orientation (direction you're looking at) and location (direction to the place of user interest).
 *
 * @param currentOrientation current user's orientation
 *
 * @param currentLocation current user's location
 */
internal fun compassAngle(
    currentOrientation: Float,
    currentLocation: LocationState.Success,
    lat: Double,
    long: Double
): Float {
    val phoneLocation = currentLocation.location
    val targetAngle = angleFromCoordinate(
        phoneLocation.latitude,
        phoneLocation.longitude,
        lat,
        long
    )

    // Adding 360 keeps the dividend non-negative while targetAngle is at most orientation + 360.
    // For example, orientation 10 and target 350 give (10 + 360 - 350) % 360 = 20.
    return ((currentOrientation + 360.0 - targetAngle) % 360.0).toFloat()
}
