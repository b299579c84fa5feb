/*
 * Starts the whole app and opens the park map from home's "Map" shortcut. On the resulting
 * GoogleMap it checks what each CumulativeMapPolicy shows, what a click near or far from a trail
 * does, and how the category filters change trails and markers. Trails are not markers:
 * drawsTrailAt turns a point into tile coordinates and decodes the router overlay's PNG for that
 * tile, looking for any non-transparent pixel. Map results arrive asynchronously, so every check
 * polls with runUntil. After UI clicks the main looper is idled so the posted work runs before the
 * next step.
 */
package pl.norririo.treespot.trailNetworkMap.cumulative

import android.graphics.BitmapFactory
import android.graphics.Color
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.google.android.gms.maps.CameraUpdateFactory
import com.google.android.gms.maps.GoogleMap
import java.util.Locale
import kotlin.math.PI
import kotlin.math.cos
import kotlin.math.ln
import kotlin.math.tan
import com.google.android.gms.maps.model.LatLng
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import pl.norririo.framework.core_treespot_framework.router.tile.RouterTileProvider
import pl.norririo.treespot.appMap.BaseMapFragment
import pl.norririo.treespot.guideCommon.cumulativeMap.CumulativeMapAnimatePolicy
import pl.norririo.treespot.guideCommon.cumulativeMap.CumulativeMapLoadPolicy
import pl.norririo.treespot.guideCommon.cumulativeMap.CumulativeMapPolicy
import pl.norririo.treespot.guideCommon.item.getItemId
import pl.norririo.treespot.mazurski_park_krajobrazowy.R
import pl.norririo.treespot.mazurski_park_krajobrazowy.StartedAppTest
import pl.norririo.treespot.mazurski_park_krajobrazowy.StartedApp.nextScreen
import pl.norririo.treespot.mazurski_park_krajobrazowy.StartedApp.runUntil
import pl.norririo.treespot.mazurski_park_krajobrazowy.StartedApp.startApp
import pl.norririo.treespot.mazurski_park_krajobrazowy.StartedApp.texts
import pl.norririo.treespot.mazurski_park_krajobrazowy.navigation.getNavigationDestination

/**
 * The park map as home's "Map" shortcut opens it, on the served data: places Zamek (1, category 5 "Zabytki") and
 * Wieża (4, category 8 "Wieże") near 53.8,21.6, the audio-guide stops Brama and Baszta (700, 701, category 5) out of
 * their view near 53.9,21.85, event Festyn (410) at 53.85,21.65, trail Szlak (3, trip category 501
 * "Piesze") over segments 301 (53.70 to 53.71 at 21.5) and 302 (east to 21.52), trail Rowerowa (500, category 502
 * "Rowerowe") over 302 alone, the border from R.raw.border.
 */
class CumulativeMapScreenTest : StartedAppTest() {

    /**
     * Shadow of the application, used to read the activity intents the map starts.
     */
    private val app get() = shadowOf(RuntimeEnvironment.getApplication())

    private fun openMapFromHome(): CumulativeMapFeatureActivity {
        val shortcuts = startApp().findViewById<ViewGroup>(R.id.shortcut_layout)
        (0 until shortcuts.childCount).map { shortcuts.getChildAt(it) }.first { "Map" in texts(it) }.performClick()
        // The shortcut is expected to open CumulativeMapFeatureActivity; the cast throws
        // otherwise.
        return nextScreen() as CumulativeMapFeatureActivity
    }

    private val CumulativeMapFeatureActivity.mapFragment
        get() = supportFragmentManager.findFragmentById(R.id.cumulative_map_fragment) as BaseMapFragment

    private fun CumulativeMapFeatureActivity.map(): GoogleMap {
        var map: GoogleMap? = null
        // runOnMap delivers the map through a callback, so the variable is polled until it is set.
        mapFragment.mapView.runOnMap { map = it }
        runUntil { map != null }
        return map!!
    }

    private fun GoogleMap.titles() = markers.map { it.title }.toSet()

    /** Whether the trail network's tile overlay draws anything on the tile holding the point */
    private fun GoogleMap.drawsTrailAt(latitude: Double, longitude: Double, zoom: Int = 14): Boolean {
        // Web Mercator tile indexing with n tiles per side. At zoom 14 n is 16384, and longitude
        // 21.5 gives x = 201.5 / 360 × 16384 ≈ 9170.5, cut to 9170.
        val n = 1 shl zoom
        val x = ((longitude + 180) / 360 * n).toInt()
        // The y index follows the same projection from latitude: higher latitudes give smaller y.
        val y = ((1 - ln(tan(Math.toRadians(latitude)) + 1 / cos(Math.toRadians(latitude))) / PI) / 2 * n).toInt()
        // Only RouterTileProvider overlays count, so no other tile layer can make this true.
        return tileOverlays.filter { it.tileProvider is RouterTileProvider }.any { overlay ->
            val png = overlay.tileProvider.getTile(x, y, zoom)!!.data
            val tile = BitmapFactory.decodeByteArray(png, 0, png.size)
            (0 until tile.width).any { i -> (0 until tile.height).any { j -> Color.alpha(tile.getPixel(i, j)) != 0 } }
        }
    }

    /**
     * The border is recognised as a five-point polyline whose second point is 53.6,21.9.
     */
    private fun GoogleMap.hasBorder() = polylines.any { line -> line.points.size == 5 && line.points[1] == LatLng(53.6, 21.9) }

    /**
     * True only when every given point lies inside the camera's visible bounds.
     */
    private fun GoogleMap.shows(vararg points: LatLng) = points.all { projection.visibleRegion.latLngBounds.contains(it) }

    /** Moves the camera over the two places */
    private fun GoogleMap.showPlaces() = moveCamera(CameraUpdateFactory.newLatLngZoom(LatLng(53.805, 21.605), 12f))

    /**
     * Locale.ROOT keeps a dot as the decimal separator whatever the default locale. The result has
     * two decimals, for example "53.85,21.65".
     */
    private fun GoogleMap.target() = cameraPosition.target.run { "%.2f,%.2f".format(Locale.ROOT, latitude, longitude) }

    /**
     * Runs what is queued on the main looper, such as the work a click posts.
     */
    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    /** Clicks the view showing [text] (or the first of its parents that takes clicks) */
    private fun View.clickText(text: String) {
        // If no TextView shows the text, or neither it nor any parent has a click listener, the !!
        // below throws.
        var view: View? = findView(this) { it is TextView && it.text.toString() == text }
        while (view != null && !view.hasOnClickListeners()) view = view.parent as? View
        view!!.performClick()
        idle()
    }

    private fun findView(root: View, test: (View) -> Boolean): View? = when {
        test(root) -> root
        // Searches depth-first with children in order and returns the first match.
        root is ViewGroup -> (0 until root.childCount).firstNotNullOfOrNull { findView(root.getChildAt(it), test) }
        else -> null
    }

    @Test
    fun `the map shows places, events, trails and the border as each policy asks and a place's info window opens it`() {
        val screen = openMapFromHome()
        val map = screen.map()
        // home's policy: places and trails, the camera on the trail network (away from the places)
        assertTrue(map.titles().toString(), runUntil {
            // The point 53.705,21.5 lies on segment 301, and both ends of the network must be in
            // view.
            map.drawsTrailAt(53.705, 21.5) && map.hasBorder() && map.shows(LatLng(53.7, 21.5), LatLng(53.71, 21.52))
        })
        // Longitude 21.6 is east of the network's last point at 21.52, so that tile holds no
        // trail. Zamek at 53.8,21.6 must be out of view.
        assertTrue(!map.drawsTrailAt(53.705, 21.6) && !map.shows(LatLng(53.8, 21.6)))
        // The two place markers are checked only after the camera is over them.
        map.showPlaces()
        assertTrue(map.titles().toString(), runUntil { map.titles() == setOf("Zamek", "Wieża") })
        // Tapping Wieża's info window starts place detail for item 4.
        map.performInfoWindowClick(map.markers.single { it.title == "Wieża" })
        val detail = app.nextStartedActivity
        // The started intent carries the destination and the item id in its extras.
        assertEquals(R.id.feature_place_detail, detail.extras!!.getNavigationDestination())
        assertEquals(4, detail.extras!!.getItemId().rawValue)

        // an event's map (as event detail opens it): the event, the camera on it
        CumulativeMapEntryPoint(screen).startWithPolicy(
            CumulativeMapPolicy(CumulativeMapAnimatePolicy.ToPois(0, 14.0, false), CumulativeMapLoadPolicy.Events())
        )
        // ToPois with zoom 14 centres the camera on the one event at that zoom.
        val events = (nextScreen() as CumulativeMapFeatureActivity).map()
        assertTrue(events.target(), runUntil { events.titles() == setOf("Festyn") && events.target() == "53.85,21.65" })
        assertEquals(14f, events.cameraPosition.zoom)
        // a policy to show all (as favourites open it): the places, the camera stays where it was
        CumulativeMapEntryPoint(screen).startWithPolicy(
            CumulativeMapPolicy(CumulativeMapAnimatePolicy.ToAll(20, 15.0, false), CumulativeMapLoadPolicy.Places())
        )
        val all = (nextScreen() as CumulativeMapFeatureActivity).map()
        assertTrue(runUntil { all.markers.isNotEmpty() })
        assertEquals("0.00,0.00", all.target())
        all.showPlaces()
        assertTrue(runUntil { all.titles() == setOf("Zamek", "Wieża") })
    }

    @Test
    fun `a click near a trail shows its trips and a trip opens its detail, a click far from trails picks none`() {
        val screen = openMapFromHome()
        val map = screen.map()
        // The container in which the trips picked by a click are listed as texts.
        val cloud = screen.mapFragment.mapView.cloudContainer
        assertTrue(runUntil { map.drawsTrailAt(53.705, 21.5) })
        // Longitude 21.7 is about 0.18° east of the network's last point.
        map.performMapClick(LatLng(53.705, 21.7))
        // A condition that never holds only lets pending work run before the check that nothing
        // appeared.
        runUntil(2) { false }
        assertEquals(emptyList<String>(), texts(cloud))

        // Only 0.0001° east of segment 301, close enough to pick trail Szlak.
        map.performMapClick(LatLng(53.705, 21.5001))
        assertTrue(texts(cloud).toString(), runUntil { "Szlak" in texts(cloud) })
        // The trip's row opens trip detail for item 3.
        cloud.clickText("Szlak")
        val detail = app.nextStartedActivity
        assertEquals(R.id.feature_trip_detail, detail.extras!!.getNavigationDestination())
        assertEquals(3, detail.extras!!.getItemId().rawValue)
    }

    /** Opens the filter behind [button], unticks [names] and confirms */
    private fun CumulativeMapFeatureActivity.filter(button: Int, categories: List<String>, vararg names: String) {
        findViewById<View>(button).performClick()
        idle()
        // The category list must show exactly the given names, in order, before any is clicked.
        assertTrue(runUntil { findViewById<ViewGroup>(R.id.map_single_categories_layout)?.let { texts(it) } == categories })
        // Each click changes the tick of that category.
        names.forEach { findViewById<ViewGroup>(R.id.map_single_categories_layout).clickText(it) }
        findViewById<View>(R.id.map_modifiers_confirm).performClick()
        idle()
    }

    @Test
    fun `the filters reload the trails and places of the ticked categories, none ticked shows no places`() {
        val screen = openMapFromHome()
        val map = screen.map()
        // Zoom 16 tiles are 360 / 65536 ≈ 0.0055° wide, so 21.5 and 21.51 fall in different tiles.
        // At zoom 14 (≈ 0.022°) they could share one.
        assertTrue(runUntil { map.drawsTrailAt(53.703, 21.5, 16) })
        // Unticking Piesze hides Szlak, the only trail over segment 301. Segment 302 stays drawn
        // for Rowerowa.
        screen.filter(R.id.filter_trip_button, listOf("Piesze", "Rowerowe"), "Piesze")
        assertTrue(runUntil { !map.drawsTrailAt(53.703, 21.5, 16) && map.drawsTrailAt(53.71, 21.51, 16) })

        map.showPlaces()
        assertTrue(runUntil { map.titles() == setOf("Zamek", "Wieża") })
        // Unticking Wieże removes Wieża (category 8) and keeps Zamek (category 5).
        screen.filter(R.id.filter_poi_button, listOf("Zabytki", "Wieże"), "Wieże")
        assertTrue(map.titles().toString(), runUntil { map.titles() == setOf("Zamek") })
        // the harmless mistake: nothing ticked leaves the map without places
        screen.filter(R.id.filter_poi_button, listOf("Zabytki", "Wieże"), "Zabytki")
        assertTrue(map.titles().toString(), runUntil { map.titles().isEmpty() })
    }
}
