package library.admistad.pl.map_library.HeightProfile

import android.app.Application
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

/** The height profile of a route: the chart spread by distance, and the route point under a touch. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class HeightProfileTest {

    @Test
    fun `touching the profile gives the route point interpolated at that distance`() {
        val profile = HeightProfile(RuntimeEnvironment.getApplication(), Robolectric.buildAttributeSet().build())
        // A fixed 400 px width lets the touch x be turned into a distance along the route.
        profile.measure(
            View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY),
            View.MeasureSpec.makeMeasureSpec(100, View.MeasureSpec.EXACTLY)
        )
        profile.layout(0, 0, 400, 100)
        // Three points along a parallel: the second leg is twice as long as the first
        profile.setChartData(
            arrayListOf(
                ChartLatLngAlt(53.8, 21.50, 100.0),
                ChartLatLngAlt(53.8, 21.51, 130.0),
                ChartLatLngAlt(53.8, 21.53, 190.0),
            )
        )
        var selected: ChartLatLngAlt? = null
        profile.setOnPointSelectedListener(object : HeightProfile.OnPointSelectedListener {
            override fun onPointSelected(routePoint: ChartLatLngAlt) {
                selected = routePoint
            }
        })

        // A quarter of the second leg: x = (1 + 2 * 0.25) / 3 of the width
        val now = SystemClock.uptimeMillis()
        // The legs are 0.01° and 0.02° of longitude along one parallel. x = 200 of 400 is half of
        // 0.03°, which lands 0.005° into the second leg, a quarter of it.
        profile.onTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 200f, 50f, 0))

        // Longitude is 21.51 + 0.25 * 0.02 = 21.515. Altitude is 130 + 0.25 * (190 - 130) = 145.
        // Latitude is unchanged along the parallel.
        assertEquals(21.515, selected!!.longitude, 1e-4)
        assertEquals(145.0, selected!!.altitude, 1.0)
        assertEquals(53.8, selected!!.latitude, 1e-5)
    }
}
