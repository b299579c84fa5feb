/*
 * Keeps one app-wide permissions object that follows the application's activity lifecycle, and
 * creates separate per-activity ones that it doesn't store. instance throws until init has run.
 */
package pl.norririo.library.coroutinePermission

import android.app.Application
import androidx.fragment.app.FragmentActivity
import pl.norririo.library.coroutinePermission.activityPermission.ActivityPermissions
import pl.norririo.library.coroutinePermission.activityPermission.SuspendActivityPermissions
import pl.norririo.library.coroutinePermission.staticPermission.ResumedActivityPermissions
import pl.norririo.library.coroutinePermission.staticPermission.SuspendPermissions

object CoroutinePermissions {

    /**
     * Null until init runs, and replaced only by init.
     */
    private var appInstance: ResumedActivityPermissions? = null

    /**
     * The app-wide permissions, asking through the activity resumed last. Set up by [CoroutinePermissionsInitializer]
     * when the app starts.
     */
    val instance: SuspendPermissions
        get() = checkNotNull(appInstance) {
            "CoroutinePermissions not initialized: CoroutinePermissionsInitializer (androidx.startup) has not run"
        }

    @Synchronized
    fun init(application: Application) {
        val current = appInstance
        // Calling init again with the same Application, compared by identity, keeps the current
        // object. A different one first unregisters the old callbacks, so only the newest instance
        // follows activities.
        if (current?.application === application) return
        current?.let { it.application.unregisterActivityLifecycleCallbacks(it) }
        val permissions = ResumedActivityPermissions(application)
        application.registerActivityLifecycleCallbacks(permissions)
        appInstance = permissions
    }

    /**
     * Permissions of one activity; call it before the activity is started.
     */
    fun createInstanceForActivity(activity: FragmentActivity): SuspendActivityPermissions = ActivityPermissions(activity)
}
