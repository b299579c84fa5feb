/*
 * Names the four display modes of the user-location button, each chosen through
 * UserLocationButton.setState.
 */
package pl.norririo.library.mapButtonsLibrary.userLocation

enum class UserLocationButtonState {
    IDLE,
    FOLLOW_LOCATION,
    FOLLOW_ROTATION,
    FOLLOW_NAVIGATION
}
