/*
 * Bridges a suspending call to the activity result API for the camera permission. The launcher is
 * registered when the object is built. requestCamera returns at once if the permission is held;
 * otherwise it launches one request and waits on a deferred. The result callback completes the
 * waiting deferred, or, when no caller waits (as after the activity was recreated), stores the
 * answer for getRequestCamera, which reads it once and clears it.
 */
package pl.norririo.library.coroutinePermission.activityPermission

import android.Manifest
import android.content.pm.PackageManager
import androidx.activity.result.contract.ActivityResultContracts
import androidx.fragment.app.FragmentActivity
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import pl.norririo.library.coroutinePermission.PermissionRequestState

internal class ActivityPermissions(private val activity: FragmentActivity) : SuspendActivityPermissions {

    private var waiting: CompletableDeferred<Boolean>? = null
    private var unreadAnswer: Boolean? = null

    /**
     * Registering in the constructor is required: the library accepts registration only before the
     * activity is started.
     */
    private val cameraLauncher = activity.registerForActivityResult(
        ActivityResultContracts.RequestPermission()
    ) { granted ->
        val deferred = waiting
        waiting = null
        if (deferred != null) deferred.complete(granted) else unreadAnswer = granted
    }

    override fun getRequestCamera(): PermissionRequestState {
        val answer = unreadAnswer
        unreadAnswer = null
        return when (answer) {
            true -> PermissionRequestState.ACCEPTED
            false -> PermissionRequestState.DENIED
            null -> PermissionRequestState.NO_REQUEST_PENDING
        }
    }

    override suspend fun requestCamera(): Boolean {
        if (activity.checkSelfPermission(Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED) return true
        val deferred = CompletableDeferred<Boolean>()
        // Runs on the main thread, where the result callback also runs. A second caller during an
        // open request gets the same deferred, so only one dialog is launched and both callers
        // receive its answer.
        val pending = withContext(Dispatchers.Main) {
            waiting ?: deferred.also {
                waiting = it
                cameraLauncher.launch(Manifest.permission.CAMERA)
            }
        }
        return pending.await()
    }
}
