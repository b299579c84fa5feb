/*
 * Commands sent once to the map view: show or move to a position, set a camera bearing, reset the
 * camera, and report no location found, location disabled or permission missing.
 */
package pl.norririo.library.mapButtonsLibrary.userLocation

import pl.norririo.library.latLngAlt.LatLngAlt

sealed class UserLocationViewEffect {
    class ShowUserPosition(val position: LatLngAlt) : UserLocationViewEffect()
    class MoveToPoint(val position: LatLngAlt) : UserLocationViewEffect()
    /**
     * Position is nullable because the rotation listener emits this before any location fix
     * exists.
     */
    class SetNewBearing(val position: LatLngAlt?, val bearing: Double) : UserLocationViewEffect()
    /**
     * Unlike SetNewBearing, this requires a position.
     */
    class SetNewNavigationBearing(val position: LatLngAlt, val bearing: Double) : UserLocationViewEffect()
    object ResetCamera: UserLocationViewEffect()
    object NoLocationFound : UserLocationViewEffect()
    object LocationDisabled : UserLocationViewEffect()
    object NoPermission : UserLocationViewEffect()
}
