/*
 * Immutable snapshot of button state, rotation and compass-button visibility; defaults describe
 * IDLE.
 */
package pl.norririo.library.mapButtonsLibrary.userLocation

data class UserLocationViewState(
    val buttonStateUser: UserLocationButtonState = UserLocationButtonState.IDLE,
    val rotation: Int = 0,
    val showCompassButton: Boolean = false
)
