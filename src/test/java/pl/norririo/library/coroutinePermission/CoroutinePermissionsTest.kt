/*
 * Exercises the permission library on Robolectric. setUp runs the startup initializer, and each
 * test builds a FragmentActivity and sets the system answer with grantPermissions or
 * denyPermissions. It then starts a request as a MainScope async. A request that needs the user
 * stays pending until answerLastRequest feeds a result back into the activity, and only then is
 * the Deferred read with getCompleted. CoroutinePermissions.instance asks through the resumed
 * activity. createInstanceForActivity binds to one activity and is made here between create() and
 * start().
 */
package pl.norririo.library.coroutinePermission

import android.Manifest
import android.app.Activity
import android.app.Application
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Looper
import androidx.fragment.app.FragmentActivity
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.async
import kotlinx.coroutines.cancel
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import pl.norririo.library.coroutinePermission.location.LocationPermission

/**
 * Asking for permissions as the app does: from anywhere through the resumed activity, or through one activity,
 * answered by Robolectric's permission check and by the answer the test gives to the request.
 */
@OptIn(ExperimentalCoroutinesApi::class)
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class CoroutinePermissionsTest {

    private val application get() = RuntimeEnvironment.getApplication()
    private val scope: CoroutineScope = MainScope()
    /**
     * Asked for together. The tests expect FINE when both are granted, COARSE when coarse alone
     * is, and NONE when neither is.
     */
    private val location = arrayOf(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION)

    @Before
    fun setUp() {
        // as the app's androidx.startup provider does (Robolectric installs no manifest provider)
        CoroutinePermissionsInitializer().create(application)
    }

    @After
    fun tearDown() {
        scope.cancel()
        idle()
    }

    @Test
    fun grantedLocationIsNotAskedForAgain() {
        // setup() carries the activity through to resumed, so CoroutinePermissions.instance has a
        // resumed activity to ask through.
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        shadowOf(application).grantPermissions(*location)

        val answer = scope.async { CoroutinePermissions.instance.requestLocation() }
        idle()

        assertEquals(LocationPermission.FINE, answer.getCompleted())
        // No request reached the activity: already granted permissions are answered from the check
        // alone.
        assertNull(shadowOf(activity).lastRequestedPermission)
    }

    @Test
    fun deniedLocationIsAskedForThroughTheResumedActivity() {
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        shadowOf(application).denyPermissions(*location)

        // the user refuses
        val refused = scope.async { CoroutinePermissions.instance.requestLocation() }
        idle()
        // Still pending after idle(): the request waits for the answer that answerLastRequest
        // delivers.
        assertFalse(refused.isCompleted)
        // One DENIED is repeated for every requested permission, here fine and coarse.
        answerLastRequest(activity, PackageManager.PERMISSION_DENIED)
        assertEquals(LocationPermission.NONE, refused.getCompleted())

        // asked again, the user allows only the approximate location
        val allowed = scope.async { CoroutinePermissions.instance.requestLocation() }
        idle()
        // Both the system state and the answer say coarse only, so COARSE is expected whichever of
        // them the library reads.
        shadowOf(application).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION)
        answerLastRequest(activity, PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_GRANTED)
        assertEquals(LocationPermission.COARSE, allowed.getCompleted())
    }

    @Test
    fun cameraIsAskedForThroughItsActivity() {
        val controller = Robolectric.buildActivity(FragmentActivity::class.java).create()
        // Made after create() but before start().resume(), binding these permissions to this one
        // activity.
        val permissions = CoroutinePermissions.createInstanceForActivity(controller.get())
        controller.start().resume()
        shadowOf(application).denyPermissions(Manifest.permission.CAMERA)

        val refused: Deferred<Boolean> = scope.async { permissions.requestCamera() }
        idle()
        // The camera request asks for CAMERA alone, in a one-item array.
        assertEquals(listOf(Manifest.permission.CAMERA), shadowOf(controller.get()).lastRequestedPermission.requestedPermissions.toList())
        answerLastRequest(controller.get(), PackageManager.PERMISSION_DENIED)
        assertFalse(refused.getCompleted())
        // Once answered, the camera request is no longer pending.
        assertEquals(PermissionRequestState.NO_REQUEST_PENDING, permissions.getRequestCamera())

        // With CAMERA granted, the second request completes at the first idle() with no answer
        // needed.
        shadowOf(application).grantPermissions(Manifest.permission.CAMERA)
        val granted = scope.async { permissions.requestCamera() }
        idle()
        assertTrue(granted.getCompleted())
    }

    /** Answers the last permission request as the system's permission screen does. */
    private fun answerLastRequest(activity: FragmentActivity, vararg results: Int) {
        val request = shadowOf(activity).lastRequestedPermission
        // A single result is copied to every requested permission, so DENIED for two names becomes
        // [DENIED, DENIED]. Several results are used as given and must follow the requested order.
        val answers = if (results.size == 1) IntArray(request.requestedPermissions.size) { results[0] } else results
        val data = Intent()
            .putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_NAMES", request.requestedPermissions)
            .putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_RESULTS", answers)
        // Delivers the extras under the request code the activity used, the way the platform
        // returns a requestPermissions result.
        shadowOf(activity).internalCallDispatchActivityResult("@android:requestPermissions:", request.requestCode, Activity.RESULT_OK, data)
        // Lets the result callback and the resumed coroutine run before the caller reads the
        // Deferred.
        idle()
    }

    private fun idle() = shadowOf(Looper.getMainLooper()).idle()
}
