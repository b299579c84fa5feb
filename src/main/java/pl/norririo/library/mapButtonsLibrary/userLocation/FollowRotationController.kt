/*
 * Contract for following device rotation: a listener receives an optional location paired with a
 * north angle, and listening is controlled through start, pause and resume calls.
 */
package pl.norririo.library.mapButtonsLibrary.userLocation

import com.github.alvezo.sensor.base.SensorListener
import com.github.alvezo.sensor.geomagnetic.NorthAngle
import kotlinx.coroutines.CoroutineScope
import pl.norririo.library.latLngAlt.LatLngAlt

interface FollowRotationController {
    var sensorListener: SensorListener<Pair<LatLngAlt?, NorthAngle>>?
    var scope: CoroutineScope?

    fun start()
    fun pauseListening()
    fun resumeListening()
}
