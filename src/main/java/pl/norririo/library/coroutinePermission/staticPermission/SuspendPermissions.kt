package pl.norririo.library.coroutinePermission.staticPermission

import pl.norririo.library.coroutinePermission.location.LocationPermission

/**
 * Permissions asked for from anywhere (a view model, a service): the request is shown by the activity the user
 * sees at the moment, and the caller suspends until the user answers.
 */
interface SuspendPermissions {

    /**
     * Asks for the location permissions unless one is granted already.
     *
     * @return the location permission granted after the request; [LocationPermission.NONE] also when no activity
     * could ask
     */
    suspend fun requestLocation(): LocationPermission
}
