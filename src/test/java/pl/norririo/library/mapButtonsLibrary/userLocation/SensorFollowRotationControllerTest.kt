/*
 * Checks that one rotation-vector reading, sent through Robolectric's sensor manager shadow,
 * reaches the map as a new bearing and puts the button into follow-rotation. The test adds a
 * shadow rotation sensor and points the controller's sensorListener at a listener that writes into
 * an effects LiveData and a states MediatorLiveData. It then starts the controller, sends one
 * event, drains the main looper and reads both values. At the end it pauses the controller and
 * checks that no sensor listener is still registered.
 */
package pl.norririo.library.mapButtonsLibrary.userLocation

import android.app.Application
import org.robolectric.annotation.Config
import android.content.Context
import android.hardware.Sensor
import android.hardware.SensorManager
import android.os.Looper
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import androidx.test.core.app.ApplicationProvider
import com.google.android.gms.location.LocationRequest
import kotlin.math.PI
import kotlin.math.cos
import kotlin.math.sin
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.android.ext.koin.androidContext
import org.koin.core.context.startKoin
import org.koin.core.context.stopKoin
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.SensorEventBuilder
import org.robolectric.shadows.ShadowSensor
import pl.norririo.library.coroutinePermission.CoroutinePermissions
import pl.norririo.library.lifecycledObject.LifecycledObject

/**
 * The follow-rotation controller turns the map to the compass angle read from the rotation vector sensor
 * (Robolectric's shadow of the sensor manager).
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class SensorFollowRotationControllerTest {

    /**
     * The Robolectric application, which is also handed to Koin as its Android context.
     */
    private val context: Context = ApplicationProvider.getApplicationContext()

    @After
    fun tearDown() {
        // Koin keeps one global context at a time, so stopping it after each test lets the next
        // test call startKoin again.
        stopKoin()
    }

    @Test
    fun mapTurnsToTheCompassAngle() {
        startKoin { androidContext(context) }
        val sensorManager = context.getSystemService(Context.SENSOR_SERVICE) as SensorManager
        // The shadow only hands out sensors that were added to it; the event below is sent for
        // this same instance.
        val sensor = ShadowSensor.newInstance(Sensor.TYPE_ROTATION_VECTOR)
        shadowOf(sensorManager).addSensor(sensor)
        val effects = MutableLiveData<LifecycledObject<UserLocationViewEffect>>()
        val states = MediatorLiveData<UserLocationViewState>()
        val controller = SensorFollowRotationController(CoroutinePermissions.instance, LocationRequest.create())
        // The assertions read what this listener writes into effects and states.
        controller.sensorListener = UserLocationNorthAngleListener(effects, states)

        controller.start()
        // the device turned 90 degrees clockwise from the north: a rotation of -90 degrees about the z axis
        val halfAngle = -PI / 4
        shadowOf(sensorManager).sendSensorEventToListeners(
            SensorEventBuilder.newBuilder()
                .setSensor(sensor)
                .setValues(floatArrayOf(0f, 0f, sin(halfAngle).toFloat(), cos(halfAngle).toFloat()))
                .setTimestamp(1L)
                .build()
        )
        // Runs the tasks queued on the main looper, so anything the listener posted reaches the
        // LiveData before it is read.
        shadowOf(Looper.getMainLooper()).idle()

        val bearing = effects.value!!.peekObject() as UserLocationViewEffect.SetNewBearing
        // The bearing must be 90 within half a degree; the state's rotation is expected to be 360
        // - 90 = 270 within one degree.
        assertEquals(90.0, bearing.bearing, 0.5)
        assertEquals(270.0, states.value!!.rotation.toDouble(), 1.0)
        assertEquals(UserLocationButtonState.FOLLOW_ROTATION, states.value!!.buttonStateUser)

        controller.pauseListening()
        // Pausing must unregister the controller's listener from the sensor manager, leaving the
        // shadow with none.
        assertEquals(0, shadowOf(sensorManager).listeners.size)
    }
}
