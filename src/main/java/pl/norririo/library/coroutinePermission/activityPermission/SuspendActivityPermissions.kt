package pl.norririo.library.coroutinePermission.activityPermission

import pl.norririo.library.coroutinePermission.PermissionRequestState

/**
 * Permissions asked for by one activity. Created before the activity starts (it registers for the request's
 * result), so the answer to a request made before the activity was recreated still reaches it.
 */
interface SuspendActivityPermissions {

    /**
     * The answer to a camera request that came while no one waited for it (e.g. after recreation); read once.
     */
    fun getRequestCamera(): PermissionRequestState

    /**
     * Asks for the camera permission unless granted.
     *
     * @return whether the camera permission is granted
     */
    suspend fun requestCamera(): Boolean
}
