/*
 * Feeds PoiCreator six places and checks the markers it leaves on the map at two zoom levels and
 * after a cluster tap. Five places lie close together near village, and one lies far away. Each
 * marker's tag is read as a Cluster, so the checks compare cluster sizes rather than positions.
 */
package library.admistad.pl.map_library.Poi

import android.app.Application
import android.view.View
import com.google.android.gms.maps.CameraUpdateFactory
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.Marker
import library.admistad.pl.map_library.Clustering.AbstractClusterInfoAdapter
import library.admistad.pl.map_library.Clustering.Cluster
import library.admistad.pl.map_library.Clustering.ClusterItem
import library.admistad.pl.map_library.MapTestHost
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** Points of interest put on the map by [PoiCreator]: grouped into clusters or shown one by one as the zoom changes. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class PoiCreatorTest {

    /**
     * A minimal ClusterItem: its name becomes the marker title, and it has no snippet.
     */
    class Place(private val latitude: Double, private val longitude: Double, private val name: String) : ClusterItem {
        override fun getLatitude() = latitude
        override fun getLongitude() = longitude
        override fun getTitle() = name
        override fun getSnippet(): String? = null
    }

    private val village = LatLng(53.8006, 21.5006)
    /**
     * Steps of 0.0003 degrees run from place 0 at 53.80, 21.50 to place 4 at 53.8012, 21.5012. The
     * test expects them to merge at zoom 8 and to split at zoom 18.
     */
    private val villagePlaces = (0 until 5).map { Place(53.80 + it * 0.0003, 21.50 + it * 0.0003, "place $it") }
    private val farPlace = Place(53.40, 21.90, "far")

    /**
     * Sorting makes the check independent of marker order. For example, the far single and the
     * village group always compare as [1, 5].
     */
    private fun clusterSizes(markers: List<Marker>) = markers.map { (it.tag as Cluster<*>).items.size }.sorted()

    @Test
    fun `places are clustered when zoomed out and shown one by one when zoomed in`() {
        val host = MapTestHost()
        val poiCreator = PoiCreator<Place>(
            host.mapView,
            host.activity,
            object : AbstractClusterInfoAdapter<Place>(host.activity) {
                override fun getInfoWindow(marker: Marker, item: Place?): View? = null
                override fun getInfoContents(marker: Marker, itemFromMarker: Place?): View? = null
            }
        )
        poiCreator.items = villagePlaces + farPlace
        host.idle()

        host.map.moveCamera(CameraUpdateFactory.newLatLngZoom(village, 8f))
        assertEquals(listOf(1, 5), clusterSizes(host.map.markers))
        assertEquals("far", host.map.markers.single { (it.tag as Cluster<*>).items.size == 1 }.title)

        host.map.moveCamera(CameraUpdateFactory.newLatLngZoom(village, 18f))
        // Five markers of one: the far place is no longer among the markers at this zoom.
        assertEquals(listOf(1, 1, 1, 1, 1), clusterSizes(host.map.markers))

        // Tapping a cluster zooms in on it by two levels
        host.map.moveCamera(CameraUpdateFactory.newLatLngZoom(village, 8f))
        host.map.performMarkerClick(host.map.markers.single { (it.tag as Cluster<*>).items.size == 5 })
        // Runs any work the click posted before the zoom is read. The expected 10 is the starting
        // zoom of 8 plus two.
        host.idle()
        assertEquals(10f, host.map.cameraPosition.zoom)
    }
}
