/*
 * Asks for location permission through whichever component activity was resumed most recently,
 * which the application's activity lifecycle callbacks track. Each request holds a mutex, so
 * requests run one at a time. It returns the current level at once unless that level is NONE.
 * Otherwise it launches the system dialog on the main thread and suspends until the answer arrives
 * or the activity is destroyed, then reads the level again.
 */
package pl.norririo.library.coroutinePermission.staticPermission

import android.app.Activity
import android.app.Application
import android.os.Bundle
import androidx.activity.ComponentActivity
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import java.lang.ref.WeakReference
import java.util.concurrent.atomic.AtomicInteger
import kotlin.coroutines.resume
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import kotlinx.coroutines.withContext
import pl.norririo.library.coroutinePermission.location.LocationPermission

/**
 * [SuspendPermissions] asking through the activity resumed last.
 */
internal class ResumedActivityPermissions(val application: Application) : SuspendPermissions,
    Application.ActivityLifecycleCallbacks {

    /**
     * Held weakly, so the tracked activity can still be garbage-collected; it is cleared when that
     * activity is destroyed.
     */
    private var resumedActivity: WeakReference<ComponentActivity>? = null
    private val requestLock = Mutex()
    /**
     * Gives each registration its own registry key, e.g. "coroutine_permissions_1", then
     * "coroutine_permissions_2".
     */
    private val nextKey = AtomicInteger()

    override suspend fun requestLocation(): LocationPermission = requestLock.withLock {
        val before = LocationPermission.check(application)
        if (before != LocationPermission.NONE) return before
        withContext(Dispatchers.Main) {
            // With no resumed activity nothing is asked, and the check below reports the level
            // unchanged.
            val activity = resumedActivity?.get() ?: return@withContext
            activity.askFor(LocationPermission.permissions)
        }
        LocationPermission.check(application)
    }

    private suspend fun ComponentActivity.askFor(permissions: Array<String>) {
        // Registered without a lifecycle owner, so the launcher is unregistered by hand on each
        // ending path: answer, destroy or cancellation.
        suspendCancellableCoroutine<Unit> { continuation ->
            val key = "coroutine_permissions_${nextKey.incrementAndGet()}"
            var launcher: ActivityResultLauncher<Array<String>>? = null
            // the answer goes to a recreated activity, which this request will not hear: it ends here then
            val destroyObserver = LifecycleEventObserver { _, event ->
                if (event == Lifecycle.Event.ON_DESTROY) {
                    launcher?.unregister()
                    if (continuation.isActive) continuation.resume(Unit)
                }
            }
            launcher = activityResultRegistry.register(key, ActivityResultContracts.RequestMultiplePermissions()) {
                launcher?.unregister()
                lifecycle.removeObserver(destroyObserver)
                if (continuation.isActive) continuation.resume(Unit)
            }
            lifecycle.addObserver(destroyObserver)
            // The cancellation handler may run on any thread, so cleanup is posted to the window's
            // main thread.
            continuation.invokeOnCancellation {
                window.decorView.post {
                    launcher?.unregister()
                    lifecycle.removeObserver(destroyObserver)
                }
            }
            launcher?.launch(permissions)
        }
    }

    override fun onActivityResumed(activity: Activity) {
        if (activity is ComponentActivity) resumedActivity = WeakReference(activity)
    }

    override fun onActivityDestroyed(activity: Activity) {
        // Compared by identity, so destroying an activity other than the tracked one keeps the
        // reference.
        if (resumedActivity?.get() === activity) resumedActivity = null
    }

    override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {}
    override fun onActivityStarted(activity: Activity) {}
    override fun onActivityPaused(activity: Activity) {}
    override fun onActivityStopped(activity: Activity) {}
    override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {}
}
