/*
 * Turns each (position, north angle) pair into a FOLLOW_ROTATION view state and a SetNewBearing
 * one-shot effect, posting both to the LiveData objects passed in. Accuracy and unavailability
 * callbacks do nothing.
 */
package pl.norririo.library.mapButtonsLibrary.userLocation

import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import com.github.alvezo.sensor.base.SensorAccuracy
import com.github.alvezo.sensor.base.SensorListener
import com.github.alvezo.sensor.geomagnetic.NorthAngle
import pl.norririo.library.latLngAlt.LatLngAlt
import pl.norririo.library.lifecycledObject.LifecycledObject
import pl.norririo.library.mvvm.architecture.liveData.postEvent

class UserLocationNorthAngleListener(
    private val locationEffectData: MutableLiveData<LifecycledObject<UserLocationViewEffect>>,
    private val locationStateData: MediatorLiveData<UserLocationViewState>
) : SensorListener<Pair<LatLngAlt?, NorthAngle>> {

    override fun onNewData(t: Pair<LatLngAlt?, NorthAngle>) {
        createRotationViewState(t.second.angle)
        createRotationViewEffect(t.first, t.second.angle)
    }

    private fun createRotationViewEffect(positon: LatLngAlt?, angle: Float) {
        // The effect carries the raw angle as bearing, while the view state uses its inverse.
        locationEffectData.postEvent(UserLocationViewEffect.SetNewBearing(positon, angle.toDouble()))
    }

    private fun createRotationViewState(angle: Float) {
        // The angle is truncated, then inverted. For example, 90.7 becomes 90 and gives 270, 0
        // gives 360, and 359.5 gives 1. The third value is true only for 2..358, so 1, 359 and 360
        // give false.
        val degrees = 360 - angle.toInt()
        val newState = UserLocationViewState(
                UserLocationButtonState.FOLLOW_ROTATION,
                degrees,
                degrees in 2..358
        )
        // postValue can be called off the main thread; values posted before delivery collapse to
        // the latest one.
        locationStateData.postValue(newState)
    }

    override fun onNewAccuracy(accuracy: SensorAccuracy) {
    }

    override fun onUnavailable() {
    }

}
