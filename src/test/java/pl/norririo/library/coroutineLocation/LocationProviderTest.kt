/*
 * Drives the location API against Robolectric's shadow LocationManager. setUp runs both
 * initializers, turns on only the GPS provider and grants fine location. Each test then sets
 * positions with simulateLocation and drains the main looper with idle() before it asserts.
 * observeLocation hands each LocationState to a callback, while waitForLocation and
 * getLastLocation give a single state through async. lastCachedLocation and getLastCachedLocation
 * hold the newest known position. Every coroutine runs on one MainScope, so nothing moves until
 * the looper is idled, and tearDown cancels that scope.
 */
package pl.norririo.library.coroutineLocation

import android.Manifest
import android.app.Application
import android.location.Location
import android.location.LocationManager
import android.os.Looper
import android.os.SystemClock
import java.time.Duration
import com.google.android.gms.location.LocationRequest
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.async
import kotlinx.coroutines.cancel
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowLocationManager
import pl.norririo.library.coroutineLocation.initalizer.CoroutineLocationInitializer
import pl.norririo.library.coroutineLocation.provider.getLastCachedLocation
import pl.norririo.library.coroutineLocation.provider.getLastLocation
import pl.norririo.library.coroutineLocation.provider.lastCachedLocation
import pl.norririo.library.coroutineLocation.provider.observeLocation
import pl.norririo.library.coroutineLocation.provider.waitForLocation
import pl.norririo.library.coroutineLocation.state.LocationState
import pl.norririo.library.coroutinePermission.CoroutinePermissions
import pl.norririo.library.coroutinePermission.CoroutinePermissionsInitializer

/**
 * The user's location as the app observes it, with positions set through Robolectric's LocationManager.
 */
@OptIn(ExperimentalCoroutinesApi::class)
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class LocationProviderTest {

    private val application get() = RuntimeEnvironment.getApplication()
    /**
     * Fetched again in every setUp; tests use it to switch providers, push positions and check
     * which requests are still registered.
     */
    private lateinit var locationManager: ShadowLocationManager
    /**
     * MainScope dispatches on the main looper, which Robolectric pauses, so a launched block or
     * delivered state only runs at the next idle().
     */
    private val scope: CoroutineScope = MainScope()
    /**
     * Both observers in the first test use this same object; its 2000 ms interval is why that test
     * idles three seconds before the second position.
     */
    private val request = LocationRequest.create()
        .setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY)
        .setInterval(2000)
        .setFastestInterval(1000)

    /**
     * Only GPS is on and NETWORK is off, so switching GPS off leaves no enabled provider; the
     * permission test denies what is granted here.
     */
    @Before
    fun setUp() {
        // as the app's androidx.startup provider does (Robolectric installs no manifest provider)
        CoroutinePermissionsInitializer().create(application)
        CoroutineLocationInitializer().create(application)
        locationManager = shadowOf(application.getSystemService(LocationManager::class.java))
        locationManager.setLocationEnabled(true)
        locationManager.setProviderEnabled(LocationManager.GPS_PROVIDER, true)
        locationManager.setProviderEnabled(LocationManager.NETWORK_PROVIDER, false)
        shadowOf(application).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION)
    }

    @After
    fun tearDown() {
        // Cancelling stops any observer a test left running, and the idle() after it lets the
        // cancellation's queued work run before the next test.
        scope.cancel()
        idle()
    }

    @Test
    fun statesFollowThePositionAsItIsSetLostAndSetAgain() {
        val states = mutableListOf<LocationState>()
        val job = scope.observeLocation(request, CoroutinePermissions.instance) { states += it }
        idle()
        // No state at all arrives before a first position exists, not even a waiting one.
        assertEquals(emptyList<LocationState>(), states)

        locationManager.simulateLocation(position(53.80, 21.57))
        idle()
        assertPosition(53.80, 21.57, states.last())

        // Switching off the only enabled provider turns the stream into LocationDisabled without
        // ending it.
        locationManager.setProviderEnabled(LocationManager.GPS_PROVIDER, false)
        idle()
        assertEquals(LocationState.LocationDisabled, states.last())
        // the position known last stays cached
        assertPosition(53.80, 21.57, lastCachedLocation)

        // set again, later than the request's interval
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3))
        locationManager.setProviderEnabled(LocationManager.GPS_PROVIDER, true)
        locationManager.simulateLocation(position(53.64, 21.56))
        idle()
        assertPosition(53.64, 21.56, states.last())
        // Exactly three states: first position, LocationDisabled, second position, so any extra or
        // repeated emission breaks this count.
        assertEquals(3, states.size)
        assertPosition(53.64, 21.56, getLastCachedLocation())

        // a second observer of the same request gets the current state at once
        val second = mutableListOf<LocationState>()
        val secondJob = scope.observeLocation(request) { second += it }
        idle()
        // single() also proves the new observer got one state, the current one, and no replay of
        // earlier states.
        assertPosition(53.64, 21.56, second.single())

        job.cancel()
        secondJob.cancel()
        idle()
        // With both jobs cancelled no GPS updates request remains in the shadow.
        assertTrue(locationManager.getLocationRequests(LocationManager.GPS_PROVIDER).isEmpty())
    }

    @Test
    fun withoutPermissionThereIsNoLocation() {
        shadowOf(application).denyPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION)
        val states = mutableListOf<LocationState>()
        scope.observeLocation(request) { states += it }
        // Passing null still answers NoPermission, and both calls complete at the first idle()
        // without any position being set.
        val last = scope.async { getLastLocation(null) }
        idle()
        assertEquals(listOf<LocationState>(LocationState.NoPermission), states)
        assertEquals(LocationState.NoPermission, last.getCompleted())
    }

    @Test
    fun awaitedAndLastLocation() {
        // The call suspends: after idle() it is still active, since no position has been simulated
        // yet.
        val awaited = scope.async { waitForLocation(request, CoroutinePermissions.instance, 3) }
        idle()
        assertTrue(awaited.isActive)
        locationManager.simulateLocation(position(53.75, 21.65))
        idle()
        assertPosition(53.75, 21.65, awaited.getCompleted())

        // getLastLocation then returns the position waitForLocation received, and the cache holds
        // the same one.
        val last = scope.async { getLastLocation(CoroutinePermissions.instance) }
        idle()
        assertPosition(53.75, 21.65, last.getCompleted())
        assertPosition(53.75, 21.65, lastCachedLocation)

        // Turning location off device-wide makes getLastLocation answer LocationDisabled even
        // though a cached position exists.
        locationManager.setLocationEnabled(false)
        val disabled = scope.async { getLastLocation(CoroutinePermissions.instance) }
        idle()
        assertEquals(LocationState.LocationDisabled, disabled.getCompleted())
    }

    /**
     * Each position carries the current wall-clock and elapsed-realtime time and 5 m accuracy, so
     * one made after idleFor(3 s) is newer than the first.
     */
    private fun position(latitude: Double, longitude: Double) = Location(LocationManager.GPS_PROVIDER).apply {
        this.latitude = latitude
        this.longitude = longitude
        time = System.currentTimeMillis()
        elapsedRealtimeNanos = SystemClock.elapsedRealtimeNanos()
        accuracy = 5f
    }

    /**
     * The cast throws ClassCastException when the state is not Success, so a wrong state type
     * fails the test; 1e-9 allows only rounding.
     */
    private fun assertPosition(latitude: Double, longitude: Double, state: LocationState) {
        val location = (state as LocationState.Success).location
        assertEquals(latitude, location.latitude, 1e-9)
        assertEquals(longitude, location.longitude, 1e-9)
    }

    /**
     * Runs every task queued on the paused main looper, where the MainScope coroutines and the
     * location callbacks run.
     */
    private fun idle() = shadowOf(Looper.getMainLooper()).idle()
}
