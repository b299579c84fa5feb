/*
 * Builds a QrCodeCall from a launcher tied to the result caller and from camera permissions
 * created for the activity.
 */
package pl.norririo.framework.core.qr

import androidx.activity.result.ActivityResultCaller
import androidx.fragment.app.FragmentActivity
import pl.norririo.framework.core.activityCall.SuspendActivityCallLauncher
import pl.norririo.library.coroutinePermission.CoroutinePermissions

class QrCodeLauncher(
    private val caller: ActivityResultCaller,
    private val contract: QrCodeContract,
    private val activity: FragmentActivity
) {
    private val launcher = SuspendActivityCallLauncher(caller)

    /**
     * Each call makes new permissions and a new prepared call for the same contract.
     */
    fun prepareCall(): QrCodeCall {
        val permissions = CoroutinePermissions.createInstanceForActivity(activity)
        return QrCodeCall(permissions, launcher.prepareCall(contract))
    }
}
