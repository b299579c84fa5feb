/*
 * Robolectric tests of the map view's cloud and polyline-click handling on a MapTestHost. The
 * first test shows a NameCloud from a marker click and checks that the cloud's bottom centre sits
 * on the marker's screen point both before and after a camera move. The second test registers one
 * listener over two polylines and checks that a map click near one of them reports only that
 * polyline and the hit point on it.
 */
package library.admistad.pl.map_library.ControlledMapView

import android.app.Application
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import com.google.android.gms.maps.CameraUpdateFactory
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.MarkerOptions
import com.google.android.gms.maps.model.PolylineOptions
import library.admistad.pl.map_library.Cloud.BaseCloudView
import library.admistad.pl.map_library.MapTestHost
import library.admistad.pl.map_library.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** Clouds and polyline clicks handled by [ControlledMapView] on its map. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class ControlledMapViewTest {

    /**
     * A cloud whose items are plain strings, each shown as a TextView.
     */
    class NameCloud(container: FrameLayout) : BaseCloudView<String>(container) {
        override val id: String = "names"
        override fun prepareView(item: String): View = TextView(context).apply { text = item }
    }

    @Test
    fun `the cloud shown over a clicked marker follows it when the camera moves`() {
        val host = MapTestHost()
        val lake = LatLng(53.80, 21.50)
        host.map.moveCamera(CameraUpdateFactory.newLatLngZoom(lake, 12f))
        val marker = host.map.addMarker(MarkerOptions().position(lake))
        val cloud = NameCloud(host.mapView.cloudContainer).apply { setItems(listOf("Lake")) }
        // Returning true consumes the click, so the map's default marker-click handling does not
        // run alongside the cloud.
        host.map.setOnMarkerClickListener {
            host.mapView.showCloud(it.position, cloud)
            true
        }

        host.map.performMarkerClick(marker)
        host.idle()
        // The cloud is picked as the only container child that holds cloud_linear_container, since
        // the container may have other children.
        val cloudView = (0 until host.mapView.cloudContainer.childCount)
            .map { host.mapView.cloudContainer.getChildAt(it) }
            .single { it.findViewById<View>(R.id.cloud_linear_container) != null }
        assertTrue(host.mapView.isCloudVisible())

        fun assertCloudOverMarker() {
            val point = host.map.projection.toScreenLocation(lake)
            // The cloud sits above the point: its horizontal centre must match x and its bottom
            // edge must match y, within 1 px.
            assertEquals(point.x.toFloat(), cloudView.x + cloudView.measuredWidth / 2, 1f)
            assertEquals(point.y.toFloat(), cloudView.y + cloudView.measuredHeight, 1f)
        }
        assertCloudOverMarker()
        host.map.moveCamera(CameraUpdateFactory.newLatLng(LatLng(53.79, 21.47)))
        // Passing again after the pan shows that the cloud was moved with the marker rather than
        // left where it was.
        assertCloudOverMarker()
    }

    @Test
    fun `a map click near a polyline reports that polyline and the hit point on it`() {
        val host = MapTestHost()
        val trail = host.map.addPolyline(PolylineOptions().add(LatLng(53.80, 21.50), LatLng(53.81, 21.51)))
        val road = host.map.addPolyline(PolylineOptions().add(LatLng(53.70, 21.30), LatLng(53.71, 21.40)))
        var clicked: List<String>? = null
        var hit: LatLng? = null
        host.mapView.polylineClickListener = object : ComplexOnPolylineClickListener<String>(
            mutableListOf(
                ComplexOnPolylineClickListener.PolyLinePair("trail", trail),
                ComplexOnPolylineClickListener.PolyLinePair("road", road)
            )
        ) {
            override fun onClick(pairs: MutableList<PolyLinePair<String>>?, hitPoint: LatLng?) {
                clicked = pairs?.map { it.item }
                hit = hitPoint
            }
        }

        // The click lies just off the trail. Projecting it onto the trail in plain degrees gives t
        // = (0.0082 + 0.0078) / 2 / 0.01 = 0.8, which is (53.808, 21.508), the hit point asserted
        // below. The road is about 0.1 degrees away.
        host.map.performMapClick(LatLng(53.8082, 21.5078))
        val deadline = System.currentTimeMillis() + 5000
        // The listener may report after the click returns, so the loop idles until it fires or
        // five seconds pass. On a timeout clicked stays null and the first assertion fails.
        while (clicked == null && System.currentTimeMillis() < deadline) {
            host.idle()
            Thread.sleep(10)
        }

        assertEquals(listOf("trail"), clicked)
        assertEquals(53.808, hit!!.latitude, 1e-6)
        assertEquals(21.508, hit!!.longitude, 1e-6)
    }
}
