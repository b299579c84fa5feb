/*
 * Puts a suspended QR scan behind camera permission. launch asks for permission and starts the
 * scan if granted, while checkIfShouldBeLaunched only reacts to the current request state. Both
 * return Launched once the scan has started.
 */
package pl.norririo.framework.core.qr

import pl.norririo.framework.core.activityCall.SuspendedActivityCall
import pl.norririo.library.coroutinePermission.PermissionRequestState
import pl.norririo.library.coroutinePermission.activityPermission.SuspendActivityPermissions

class QrCodeCall(
    private val permissions: SuspendActivityPermissions,
    private val call: SuspendedActivityCall<Unit, String>
) {
    suspend fun checkIfShouldBeLaunched(): Result? = when (permissions.getRequestCamera()) {
        PermissionRequestState.DENIED -> Result.NoCameraPermission
        PermissionRequestState.ACCEPTED -> {
            call.launch(Unit)
            Result.Launched
        }
        // No pending request gives null, meaning neither launched nor denied.
        PermissionRequestState.NO_REQUEST_PENDING -> null
    }

    suspend fun launch(): Result = if (permissions.requestCamera()) {
        call.launch(Unit)
        Result.Launched
    } else Result.NoCameraPermission

    /**
     * QrCallWrapper calls this only after a Launched result, when the scan has already started.
     */
    suspend fun await(): String = call.await()

    sealed class Result {
        object Launched: Result()
        object NoCameraPermission: Result()
    }
}
