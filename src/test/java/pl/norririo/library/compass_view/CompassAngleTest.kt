package pl.norririo.library.compass_view

import android.app.Application
import android.location.Location
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import pl.norririo.library.compass_view.provider.compassAngle
import pl.norririo.library.coroutineLocation.state.LocationState

/**
 * The compass needle's angle towards a point: the bearing to it, turned by the way the phone faces.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class CompassAngleTest {

    @Test
    fun bearingToAPoint() {
        // Bearings run clockwise from north. East and west are taken on the equator, where the
        // bearing along the parallel is exactly 90 and 270.
        assertEquals(0.0, angleFromCoordinate(53.0, 21.0, 54.0, 21.0), 1e-9)
        assertEquals(180.0, angleFromCoordinate(54.0, 21.0, 53.0, 21.0), 1e-9)
        assertEquals(90.0, angleFromCoordinate(0.0, 21.0, 0.0, 22.0), 1e-9)
        assertEquals(270.0, angleFromCoordinate(0.0, 22.0, 0.0, 21.0), 1e-9)
        // Mikołajki to Ruciane-Nida: south-east, as Android's own bearing says
        val from = location(53.8020, 21.5710)
        val to = location(53.6420, 21.5640)
        // bearingTo returns -180..180, and this maps it to 0..360, e.g. -175 → 185.
        val expected = (from.bearingTo(to) + 360.0) % 360.0
        assertEquals(expected, angleFromCoordinate(from.latitude, from.longitude, to.latitude, to.longitude), 0.01)
    }

    @Test
    fun angleTurnsWithThePhone() {
        // At 53° the first bearing towards a point on the same parallel is not exactly 90, hence
        // the 0.5 tolerance. The due-south point lies on the meridian, so it is exact.
        val here = LocationState.Success(location(53.0, 21.0))
        // the point is due east: facing north it is at 270 on the dial's turn, facing east straight ahead
        assertEquals(270f, compassAngle(0f, here, 53.0, 21.5), 0.5f)
        assertEquals(0f, compassAngle(90f, here, 53.0, 21.5), 0.5f)
        assertEquals(180f, compassAngle(0f, here, 52.0, 21.0), 0.01f)
    }

    private fun location(latitude: Double, longitude: Double) = Location("test").apply {
        this.latitude = latitude
        this.longitude = longitude
    }
}
