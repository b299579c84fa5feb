/*
 * Robolectric tests of camera updates built from a point list and applied through safeUpdate. On a
 * sized map the points must lie inside the margin and fill it along at least one axis. On an
 * unsized map the update centres on the points' bounds at zoom 16. An empty list gives the
 * creator's default, at (50, 20) and zoom 5.
 */
package library.admistad.pl.map_library.CameraUpdate

import android.app.Application
import android.os.Looper
import com.google.android.gms.maps.CameraUpdateFactory
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.MapView
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.LatLngBounds
import library.admistad.pl.map_library.MapTestHost
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/** Camera updates made by [CameraUpdateCreator] and applied with [safeUpdate]. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class CameraUpdateCreatorTest {

    private val points = listOf(LatLng(53.70, 21.30), LatLng(53.90, 21.80), LatLng(53.75, 21.60))
    private val creator = CameraUpdateCreator(
        SafeCameraUpdate.createFromSafe(CameraUpdateFactory.newLatLngZoom(LatLng(50.0, 20.0), 5f))
    )

    @Test
    fun `the camera fits all points inside the margin, filling the map`() {
        val host = MapTestHost(width = 800, height = 600)
        val margin = 50

        host.map.safeUpdate(creator.getCameraUpdate(margin, points), false)

        val screenPoints = points.map { host.map.projection.toScreenLocation(it) }
        screenPoints.forEach {
            // One pixel of slack on each side absorbs projection rounding; e.g. with margin 50 on
            // a width of 800, x must be within 49..751.
            assertTrue("$it", it.x in (margin - 1)..(800 - margin + 1) && it.y in (margin - 1)..(600 - margin + 1))
        }
        val spanX = screenPoints.maxOf { it.x } - screenPoints.minOf { it.x }
        val spanY = screenPoints.maxOf { it.y } - screenPoints.minOf { it.y }
        // Fitting keeps the map's aspect ratio, so only one axis has to reach the inner size (700
        // or 500 px, less 2 for rounding).
        assertTrue("spans $spanX x $spanY", spanX >= 800 - 2 * margin - 2 || spanY >= 600 - 2 * margin - 2)
    }

    @Test
    fun `before the map has a size the safe update centres on the points at zoom 16`() {
        // This view is never measured or laid out, which leaves the map without a size.
        val mapView = MapView(RuntimeEnvironment.getApplication())
        lateinit var map: GoogleMap
        mapView.getMapAsync { map = it }
        // Idling the main looper runs the getMapAsync callback, so map is set before it is used.
        shadowOf(Looper.getMainLooper()).idle()

        map.safeUpdate(creator.getCameraUpdate(50, points), false)

        val center = LatLngBounds.builder().apply { points.forEach { include(it) } }.build().center
        assertEquals(center, map.cameraPosition.target)
        assertEquals(16f, map.cameraPosition.zoom)
    }

    @Test
    fun `no points give the default update`() {
        val host = MapTestHost()
        host.map.safeUpdate(creator.getCameraUpdate(50, emptyList()), false)
        assertEquals(LatLng(50.0, 20.0), host.map.cameraPosition.target)
        assertEquals(5f, host.map.cameraPosition.zoom)
    }
}
