/*
 * Starts the whole app, opens the park map from home and exercises route planning, the route
 * detail panels, the map layer picker and the location button. openMap waits for both the
 * GoogleMap and the router; the router's initialization service is built and started by hand when
 * the app asks for it. Route tests go through openNavigation, then fill the start and end fields
 * from suggestions or a map tap, then call showRoute. showRoute waits for the route detail panel
 * and one extra tile overlay. Locations and compass readings come from Robolectric shadows and the
 * StartedApp helpers, and OSM tiles come from the test server.
 */
package pl.norririo.treespot.trailNetworkMap.navigation

import android.hardware.Sensor
import android.hardware.SensorManager
import android.location.LocationManager
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.afollestad.materialdialogs.DialogAction
import com.afollestad.materialdialogs.MaterialDialog
import com.github.mikephil.charting.charts.LineChart
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.model.LatLng
import java.io.File
import library.admistad.pl.map_library.LayerPicker.Dialog.PickerDialogFragment
import library.admistad.pl.map_library.TileProvider.OsmProvider.TILE_BASE_URL_PROPERTY
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.SensorEventBuilder
import org.robolectric.shadows.ShadowSensor
import org.robolectric.shadows.ShadowToast
import pl.norririo.framework.core_treespot_framework.configuration.TreespotApplication
import pl.norririo.framework.core_treespot_framework.file.FileType
import pl.norririo.framework.guide.router.RouterInitializationService
import pl.norririo.library.coroutineLocation.session.SessionManager
import pl.norririo.library.searchLibrary.result.SearchResult
import pl.norririo.treespot.guideCommon.search.result.SearchResultPlace
import pl.norririo.treespot.mazurski_park_krajobrazowy.R
import pl.norririo.treespot.mazurski_park_krajobrazowy.StartedAppTest
import pl.norririo.treespot.mazurski_park_krajobrazowy.StartedApp
import pl.norririo.treespot.mazurski_park_krajobrazowy.StartedApp.allowLocation
import pl.norririo.treespot.mazurski_park_krajobrazowy.StartedApp.locate
import pl.norririo.treespot.mazurski_park_krajobrazowy.StartedApp.nextScreen
import pl.norririo.treespot.mazurski_park_krajobrazowy.StartedApp.runUntil
import pl.norririo.treespot.mazurski_park_krajobrazowy.StartedApp.startApp
import pl.norririo.treespot.mazurski_park_krajobrazowy.StartedApp.texts
import pl.norririo.treespot.search.results.SearchResultSelectFromMap
import pl.norririo.treespot.search.results.SearchResultUserLocation
import pl.norririo.treespot.search.views.SearchAutoCompletableTextView
import pl.norririo.treespot.trailNetworkMap.cumulative.CumulativeMapFeatureActivity
import pl.norririo.treespot.trailNetworkMap.cumulative.map.CumulativeMapFragment
import pl.norririo.treespot.trailNetworkMap.cumulative.routeDetail.MapRouteDetailFragment

/**
 * The map as the home shortcut "Map" opens it, on the served trail network: 53.70 to 53.71 (21.50), then east to
 * 21.52; place 1 Zamek lies 12 km north-east of it.
 */
class MapNavigationScreenTest : StartedAppTest() {

    companion object {
        @BeforeClass @JvmStatic
        fun serveTiles() { System.setProperty(TILE_BASE_URL_PROPERTY, StartedApp.server.baseUrl + "tiles/") }
    }

    /** The location manager that the app's location sessions read: the one of the sandbox's first app, kept by SessionManager */
    private fun sessionLocations() = shadowOf(SessionManager.appContext.getSystemService(LocationManager::class.java))

    /**
     * Set by openMap, which every test calls first, directly or through openNavigation.
     */
    private lateinit var screen: CumulativeMapFeatureActivity
    private lateinit var map: GoogleMap

    private fun openMap() {
        val shortcuts = startApp().findViewById<ViewGroup>(R.id.shortcut_layout)
        (0 until shortcuts.childCount).map(shortcuts::getChildAt).first { "Map" in texts(it) }.performClick()
        // Idles the main looper so the click's posted work runs before nextScreen reads the
        // started activity.
        shadowOf(Looper.getMainLooper()).idle()
        screen = nextScreen() as CumulativeMapFeatureActivity
        var ready: GoogleMap? = null
        mapFragment().mapView.runOnMap { ready = it }
        val app = shadowOf(RuntimeEnvironment.getApplication())
        assertTrue(runUntil { // the map starts the router's service
            // Robolectric records started services without running them, so
            // RouterInitializationService is built and started here whenever its intent appears.
            app.nextStartedService?.takeIf { it.component?.className == RouterInitializationService::class.java.name }
                ?.let { Robolectric.buildService(RouterInitializationService::class.java, it).create().startCommand(0, 1) }
            // Loops until the map callback has fired and the router reports that it is alive.
            ready != null && TreespotApplication.controlledRouter.isAlive()
        })
        map = ready!!
    }

    private fun mapFragment() = screen.supportFragmentManager.findFragmentById(R.id.cumulative_map_fragment) as CumulativeMapFragment

    /**
     * The visible panel is the first child fragment of the navigation host.
     */
    private fun panel() = screen.supportFragmentManager.findFragmentById(R.id.nav_host_container)!!.childFragmentManager.fragments.first()

    private fun field(id: Int) = screen.findViewById<SearchAutoCompletableTextView>(id)

    private fun click(id: Int) {
        screen.findViewById<View>(id).performClick()
        shadowOf(Looper.getMainLooper()).idle()
    }

    /** Picks the first suggestion of the field [id] that [wanted] accepts, as a tap on its row does */
    private fun pick(id: Int, wanted: (SearchResult) -> Boolean) {
        val adapter = field(id).adapter
        // Suggestions arrive asynchronously, so the adapter is polled until one fits.
        assertTrue(runUntil { (0 until adapter.count).any { wanted(adapter.getItem(it) as SearchResult) } })
        val row = (0 until adapter.count).first { wanted(adapter.getItem(it) as SearchResult) }
        // The row view built by the adapter is clicked, as a tap on the list would be.
        adapter.getView(row, null, field(id).parent as ViewGroup).performClick()
        shadowOf(Looper.getMainLooper()).idle()
    }

    /** Chooses "select from map" for the field [id] and taps the map at [latitude], [longitude] */
    private fun fromMap(id: Int, latitude: Double, longitude: Double) {
        click(id)
        pick(id) { it == SearchResultSelectFromMap }
        // The tap on the map is made only once the point-selection info is visible.
        assertTrue(runUntil { screen.findViewById<View>(R.id.navigation_panel_select_point_info).visibility == View.VISIBLE })
        map.performMapClick(LatLng(latitude, longitude))
        // The field fills with a description of the tapped point once the point is taken.
        assertTrue(runUntil { field(id).text.isNotEmpty() })
    }

    private fun openNavigation() {
        openMap()
        // navigate_button switches the panel to MapNavigationFragment.
        click(R.id.navigate_button)
        assertTrue(panel() is MapNavigationFragment)
    }

    private fun showRoute() {
        // A new route adds exactly one tile overlay, so the count taken here is the baseline.
        val overlays = map.tileOverlays.size
        click(R.id.start_navigation)
        assertTrue(runUntil { panel() is MapRouteDetailFragment && map.tileOverlays.size == overlays + 1 }) // the route drawn
    }

    @Test
    fun `a route from my location to a found place runs over the trail network, the ends swap, no route off the network`() {
        allowLocation()
        openNavigation()
        // Typing "Zam" brings up place suggestions. Zamek is picked, and its marker shows at
        // 53.8,21.6.
        field(R.id.starting_point_text_field).setText("Zam")
        pick(R.id.starting_point_text_field) { it is SearchResultPlace }
        assertTrue(runUntil { field(R.id.starting_point_text_field).text.toString() == "Zamek" })
        assertTrue(runUntil { map.markers.any { it.position == LatLng(53.8, 21.6) } })

        fromMap(R.id.ending_point_text_field, 53.0, 21.5) // 78 km off the network: no route, the panel stays
        click(R.id.start_navigation)
        // The failure is reported by a toast with R.string.cannot_find_route.
        assertTrue(runUntil { ShadowToast.getTextOfLatestToast() == screen.getString(R.string.cannot_find_route) })
        assertTrue(panel() is MapNavigationFragment)

        click(R.id.ending_point_text_field)
        pick(R.id.ending_point_text_field) { it == SearchResultUserLocation }
        // locate runs on every pass, so a location arrives whenever the location session starts
        // listening.
        assertTrue(runUntil { locate(53.71, 21.52); field(R.id.ending_point_text_field).text.isNotEmpty() })
        val mine = field(R.id.ending_point_text_field).text.toString()
        // Swap exchanges the two fields: my location becomes the start and Zamek the end.
        click(R.id.navigation_panel_swap_button)
        assertTrue(runUntil { field(R.id.starting_point_text_field).text.toString() == mine })
        assertEquals("Zamek", field(R.id.ending_point_text_field).text.toString())

        showRoute()
        val shown = texts(panel().requireView())
        // The route detail panel names the route as start - end.
        assertTrue(shown.toString(), "$mine - Zamek" in shown)
    }

    /** Plans a route between two points tapped on the trail network */
    private fun planRoute() {
        openNavigation()
        // Both taps are on the network's ends, 53.70,21.50 and 53.71,21.52.
        fromMap(R.id.starting_point_text_field, 53.70, 21.50)
        fromMap(R.id.ending_point_text_field, 53.71, 21.52)
        showRoute()
    }

    @Test
    fun `the planned route's panels show it, its heights, and it is followed with the location until closed`() {
        allowLocation()
        planRoute()
        val info = { id: Int -> screen.findViewById<TextView>(id).text.toString() }
        // Length and duration are filled for the planned route.
        assertTrue(info(R.id.trip_length).isNotBlank() && info(R.id.trip_duration).isNotBlank())
        assertEquals(View.GONE, screen.findViewById<View>(R.id.route_detail_more_button).visibility) // no trip detail to open
        assertTrue(!screen.findViewById<View>(R.id.poi_panel_button).isEnabled) // no places along a planned route
        click(R.id.chart_panel_button)
        val chart = screen.findViewById<LineChart>(R.id.route_detail_chart)
        // single() throws unless the chart has exactly one data set.
        val entries = chart.data!!.dataSets.single().entries
        assertEquals(listOf(120f, 125f, 130f, 140f, 150f), entries.map { it.y }.distinct()) // the served heights, in order
        // The first entry sits at distance 0, the start of the route.
        assertEquals(0f, entries.first().x)
        click(R.id.navigate_panel_button)
        click(R.id.route_detail_start_navigation_button)
        val text = { screen.findViewById<TextView>(R.id.route_detail_navigation_text)?.text?.toString().orEmpty() }
        // Lets pending work run while no location has been given yet.
        runUntil(2) { false }
        assertEquals("", text()) // no location yet: nothing to say
        // 0.001° north of the start, on the route.
        locate(53.701, 21.50)
        assertTrue(runUntil { text().isNotEmpty() })

        click(R.id.close_panel_button)
        // Closing the navigation removes its text view from the layout.
        assertNull(screen.findViewById<View>(R.id.route_detail_navigation_text))
        assertTrue(panel() is MapRouteDetailFragment)
        click(R.id.navigate_panel_button) // stopped: it can start again
        assertEquals(View.VISIBLE, screen.findViewById<View>(R.id.route_detail_start_navigation_button).visibility)
    }

    @Test
    fun `the layer button switches the map to OSM tiles read from the offline folder or the tile server`() {
        openMap()
        click(R.id.map_layer_button)
        val picker = mapFragment().childFragmentManager.fragments.filterIsInstance<PickerDialogFragment>().single()
        val dialog = picker.dialog as MaterialDialog
        dialog.selectedIndex = 4 // OpenStreetMap
        dialog.getActionButton(DialogAction.POSITIVE).performClick()
        // The OSM layer is the tile overlay at z-index -1, and with it the base map type is none.
        assertTrue(runUntil { map.tileOverlays.any { it.zIndex == -1f } })
        assertEquals(GoogleMap.MAP_TYPE_NONE, map.mapType)
        val tiles = map.tileOverlays.single { it.zIndex == -1f }.tileProvider
        // where the offline-map download (DownloadMapTask) puts the tiles
        val offline = File(TreespotApplication.fileSettings.getFileProvider(FileType.MAP).path, "Mapy offline/Mapnik/12/2263")
        offline.mkdirs()
        File(offline, "1335.png.tile").writeText("offline tile")
        assertEquals("offline tile", String(tiles.getTile(2263, 1335, 12)!!.data!!))
        // Tile 1334 has no offline file, so it comes from the test server set up in serveTiles.
        assertEquals("served tile", String(tiles.getTile(2263, 1334, 12)!!.data!!))
        assertNull(tiles.getTile(2263, 1336, 12)) // neither offline nor served: no tile, no crash

        click(R.id.map_layer_button)
        val again = mapFragment().childFragmentManager.fragments.filterIsInstance<PickerDialogFragment>().last().dialog as MaterialDialog
        again.selectedIndex = 1 // satellite
        again.getActionButton(DialogAction.POSITIVE).performClick()
        // Choosing satellite removes the OSM overlay and sets the satellite map type.
        assertTrue(runUntil { map.mapType == GoogleMap.MAP_TYPE_SATELLITE && map.tileOverlays.none { it.zIndex == -1f } })
    }

    @Test
    fun `the location button moves the camera to my location, not while the location is off, then turns the map with the compass`() {
        openMap()
        val app = RuntimeEnvironment.getApplication()
        // The camera target before any location, kept to check that it does not move while
        // location is off.
        val target = map.cameraPosition.target
        allowLocation()
        // Both the app's own location manager and the one the sessions read are switched off,
        // since they can be different instances.
        val locations = listOf(shadowOf(app.getSystemService(LocationManager::class.java)), sessionLocations())
        locations.forEach { it.setLocationEnabled(false) }
        click(R.id.location_button) // location off: said, and the camera stays
        assertTrue(runUntil { ShadowToast.getTextOfLatestToast() == screen.getString(R.string.location_disabled) })
        assertEquals(target, map.cameraPosition.target)

        allowLocation()
        click(R.id.location_button)
        // locate is repeated until the camera has moved to latitude 53.71.
        assertTrue(runUntil { locate(53.71, 21.5); map.cameraPosition.target.latitude == 53.71 })

        val sensors = shadowOf(app.getSystemService(SensorManager::class.java))
        // A rotation-vector sensor is added so that the compass mode has readings to follow.
        val compass = ShadowSensor.newInstance(Sensor.TYPE_ROTATION_VECTOR)
        sensors.addSensor(compass)
        click(R.id.location_button) // pressed again: the map turns with the compass
        sensors.sendSensorEventToListeners(SensorEventBuilder.newBuilder().setSensor(compass)
            .setValues(floatArrayOf(0f, 0f, -0.7071068f, 0.7071068f)).build()) // turned 90 degrees clockwise
        // The bearing must be within 1 degree of 90.
        assertTrue(runUntil { Math.abs(map.cameraPosition.bearing - 90f) < 1f })
    }
}
