/*
 * Runs the trip screens of the started app: search and open a trip, check its route, markers,
 * layers and POI strip, open a trip with no route, and go through voice navigation driven by faked
 * positions. shown searches the activity's fragments two child levels deep, and map waits for the
 * GoogleMap handed over by the map view's callback. click and clickRow idle the main looper after
 * each click, so the resulting navigation has happened by the next line. The navigation test
 * depends on the order of its steps: no location, then positions along the trip, then reversal,
 * then stop, then a Google Maps request with a known origin.
 */
package pl.norririo.treespot.appGuide.trip

import android.app.Activity
import android.content.Intent
import android.os.Looper
import android.view.View
import android.widget.TextView
import kotlin.concurrent.thread
import androidx.appcompat.widget.SearchView
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.fragment.findNavController
import androidx.recyclerview.widget.RecyclerView
import com.google.android.gms.maps.GoogleMap
import library.admistad.pl.map_library.LayerPicker.Dialog.PickerDialogFragment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import pl.norririo.framework.core_treespot_framework.configuration.TreespotApplication
import pl.norririo.framework.core_treespot_framework.router.tile.RouterTileProvider
import pl.norririo.framework.guide.router.ControlledRouterImpl
import pl.norririo.framework.guide.router.RouterInitializationService
import pl.norririo.framework.core_database.databaseUtils.insert
import pl.norririo.framework.treespot_database.TreespotDatabaseManager
import pl.norririo.library.navigationViewLibrary.NavigationViewModel
import pl.norririo.treespot.appGuide.place.detail.PlaceDetailFragment
import pl.norririo.treespot.appGuide.trip.detail.NavigationDialog
import pl.norririo.treespot.appGuide.trip.detail.TripDetailFeatureFragment
import pl.norririo.treespot.appGuide.trip.detail.map.TripDetailMapFragment
import pl.norririo.treespot.appGuide.trip.detail.navigation.foregroundService.NavigationService
import pl.norririo.treespot.appGuide.trip.list.view.TripListFragment
import pl.norririo.treespot.appGuideUi.toolbar.CollapsingListToolbar
import pl.norririo.treespot.guideCommon.item.ItemId
import pl.norririo.treespot.guideCommon.item.putItemId
import pl.norririo.treespot.mazurski_park_krajobrazowy.R
import pl.norririo.treespot.mazurski_park_krajobrazowy.StartedAppTest
import pl.norririo.treespot.mazurski_park_krajobrazowy.StartedApp.allowLocation
import pl.norririo.treespot.mazurski_park_krajobrazowy.StartedApp.locate
import pl.norririo.treespot.mazurski_park_krajobrazowy.StartedApp.nextScreen
import pl.norririo.treespot.mazurski_park_krajobrazowy.StartedApp.openScreen
import pl.norririo.treespot.mazurski_park_krajobrazowy.StartedApp.startApp
import pl.norririo.treespot.mazurski_park_krajobrazowy.StartedApp.runUntil
import pl.norririo.treespot.mazurski_park_krajobrazowy.StartedApp.texts
import pl.norririo.treespot.mazurski_park_krajobrazowy.StartedApp.waitForText
import pl.norririo.treespot.mazurski_park_krajobrazowy.navigation.startWithDestination

/**
 * The trip screens of the started app on the served data: trip 3 Szlak runs north from 53.70 to 53.71 (21.50), then
 * east to 21.52, past place 1 Zamek and over place 5 Zapora; trip 49 Kajaki has no route, POIs or photos and, as the
 * app names it, no navigation.
 */
class TripScreensTest : StartedAppTest() {

    /**
     * A getter, so the application is fetched anew from Robolectric each time it is read.
     */
    private val app get() = RuntimeEnvironment.getApplication()

    /**
     * Looks through the activity's fragments and two levels of their children, returning the first
     * of type F, or null when none is attached.
     */
    private inline fun <reified F : Fragment> Activity.shown(): F? = (this as FragmentActivity).supportFragmentManager.fragments
        .flatMap { listOf(it) + it.childFragmentManager.fragments }.flatMap { listOf(it) + it.childFragmentManager.fragments }
        .filterIsInstance<F>().firstOrNull()

    private fun Activity.click(id: Int) {
        findViewById<View>(id).performClick()
        shadowOf(Looper.getMainLooper()).idle()
    }

    /**
     * Scrolls first, because only laid-out rows have view holders;
     * findViewHolderForAdapterPosition would return null for the others.
     */
    private fun RecyclerView.clickRow(position: Int) {
        scrollToPosition(position)
        shadowOf(Looper.getMainLooper()).idle()
        findViewHolderForAdapterPosition(position)!!.itemView.performClick()
        shadowOf(Looper.getMainLooper()).idle()
    }

    /**
     * runOnMap hands over the map through a callback that may run later, so the method polls until
     * the variable is set.
     */
    private fun Activity.map(): GoogleMap {
        var map: GoogleMap? = null
        shown<TripDetailMapFragment>()!!.mapView.runOnMap { map = it }
        assertTrue(runUntil { map != null })
        return map!!
    }

    @Test
    fun `the trip list finds a trip and opens its detail with the route on the map, the POI strip and the layers`() {
        val screen = openScreen(R.id.feature_trips)
        assertTrue(screen.waitForText("Szlak"))
        // Searches inside TripListFragment's own view, so ids shared with other screens resolve to
        // the list's views.
        val list = screen.shown<TripListFragment>()!!.requireView()
        val search = list.findViewById<CollapsingListToolbar>(R.id.toolbar).menu.findItem(R.id.menu_search).actionView as SearchView
        search.setQuery("nothing like it", false)
        // A query that matches nothing shows the empty_list view.
        assertTrue("an empty search shows the empty list", runUntil { list.findViewById<View>(R.id.empty_list).visibility == View.VISIBLE })
        search.setQuery("szl", false)
        val rows = list.findViewById<RecyclerView>(R.id.trip_list_recycler_view)
        assertTrue(runUntil { texts(rows).contains("Szlak") })
        // After the "szl" search, row 0 is Szlak.
        rows.clickRow(0)

        assertTrue(screen.waitForText("Szlak") && screen.waitForText("Opis"))
        val map = screen.map()
        // The route is drawn as a tile overlay whose provider is a RouterTileProvider.
        assertTrue(runUntil { map.tileOverlays.any { it.tileProvider is RouterTileProvider } })
        // A lambda, so every poll reads the map's current markers.
        val markers = { map.markers.map { it.position.latitude to it.position.longitude } }
        // the start, the end and the stop Zapora, in the map's view
        assertTrue(markers().toString(), runUntil { markers().containsAll(listOf(53.70 to 21.50, 53.71 to 21.52, 53.705 to 21.5)) })
        screen.click(R.id.trip_detail_layers_button)
        // The layers button opens PickerDialogFragment as a child of the trip's map fragment.
        assertTrue(screen.shown<TripDetailMapFragment>()!!.childFragmentManager.fragments.any { it is PickerDialogFragment })
        screen.click(R.id.trip_detail_poi_button)
        val pois = screen.findViewById<RecyclerView>(R.id.trip_pois_recycler_view)
        assertTrue(runUntil { "Zamek" in texts(pois) })
        // Row 0 of the POI strip is Zamek, and clicking it opens PlaceDetailFragment.
        pois.clickRow(0)
        assertTrue(runUntil { screen.shown<PlaceDetailFragment>() != null })
    }

    @Test
    fun `a trip without route, POIs or photos opens and offers no navigation`() {
        // Trip 49, Kajaki, has no route, so none of the navigation controls should show.
        val screen = openScreen(R.id.feature_trip_detail) { putItemId(ItemId(49)) }
        assertTrue(screen.waitForText("Kajaki") && screen.waitForText("Spływ"))
        // Both navigation entry points are gone, along with the places label, because the trip has
        // no POIs.
        assertEquals(View.GONE, screen.findViewById<View>(R.id.navigate_button).visibility)
        assertEquals(View.GONE, screen.findViewById<View>(R.id.trip_detail_navigate).visibility)
        assertEquals(View.GONE, screen.findViewById<View>(R.id.trip_places_label).visibility)
    }

    @Test
    fun `navigation along the trip gives commands as the user moves, toggles the voice, reverses and stops`() {
        // Permission is granted, but no position has been reported yet.
        allowLocation()
        val screen = openScreen(R.id.feature_trip_detail) { putItemId(ItemId(3)) }
        assertTrue(screen.waitForText("Szlak"))
        // no location yet: Google Maps can't be asked the way, the navigation waits for the position
        screen.click(R.id.trip_detail_navigate_by_google)
        // Asking Google Maps for the way without a position only shows the location_disabled
        // toast.
        assertTrue(runUntil { ShadowToast.getTextOfLatestToast() == app.getString(R.string.location_disabled) })
        screen.click(R.id.navigate_button)
        val dialog = screen.shown<NavigationDialog>()!!
        // The dialog's trip option starts navigation even without a position, so the info text
        // asks for one.
        dialog.requireView().findViewById<View>(R.id.navigate_by_trip).performClick()
        assertTrue(runUntil { screen.findViewById<View>(R.id.info_text).visibility == View.VISIBLE })
        assertEquals(app.getString(R.string.navigation_info_no_location), screen.findViewById<TextView>(R.id.info_text).text.toString())
        // Navigation runs in NavigationService, started at this point.
        assertEquals(NavigationService::class.java.name, shadowOf(app).nextStartedService?.component?.className)

        // The first fix is the trip's start, 53.700/21.50, after which commands appear.
        locate(53.700, 21.50)
        assertTrue(runUntil { texts(screen.findViewById(R.id.commands_pager)).any { it.isNotBlank() } })
        val atStart = texts(screen.findViewById(R.id.commands_pager))
        // 53.709 is farther north along the first leg toward 53.71, so the command shown changes.
        locate(53.709, 21.50)
        assertTrue(runUntil { texts(screen.findViewById(R.id.commands_pager)) != atStart })
        val distance = { screen.findViewById<TextView>(R.id.distance_to_end).text.toString() }
        // The remaining distance measured while heading forward, kept to compare after the
        // reversal.
        val ahead = distance()

        val detail = screen.shown<TripDetailFeatureFragment>()!!
        // NavigationViewModel is scoped to the feature_trip_detail graph's back stack entry;
        // asking that owner returns the instance the screen uses.
        val navigation = ViewModelProvider(detail.findNavController().getViewModelStoreOwner(R.id.feature_trip_detail))[NavigationViewModel::class.java]
        screen.click(R.id.sound)
        // The sound button switches voice commands off in the view model.
        assertTrue(runUntil { navigation.soundEnabledLiveData.value == false })
        screen.click(R.id.reverse_trip)
        // The same position is reported again after the reversal, so the remaining distance is
        // recomputed toward the former start.
        locate(53.709, 21.50)
        val noValue = app.getString(R.string.navigation_no_value)
        // The new distance must differ from the forward one and must not be the no-value
        // placeholder.
        assertTrue("$ahead, then back to the start ${distance()}", runUntil { distance() != ahead && distance() != noValue })
        screen.click(R.id.close)
        assertTrue(runUntil { !navigation.isNavigating() })
        // Closing the navigation stops NavigationService.
        assertEquals(NavigationService::class.java.name, shadowOf(app).nextStoppedService?.component?.className)

        // with a location, Google Maps is asked the way from the user to the trip's start
        screen.click(R.id.trip_detail_navigate_by_google)
        var google: Intent? = null
        assertTrue(runUntil {
            // Pulls activities the screen started until none remain and keeps the first
            // ACTION_VIEW, skipping other starts. The elvis keeps a hit found on an earlier poll.
            google = google ?: generateSequence { shadowOf(screen).nextStartedActivity }.firstOrNull { it.action == Intent.ACTION_VIEW }
            google != null
        })
        // The destination is the trip's start, 53.7,21.5, and the origin is the last reported
        // position, 53.709,21.5.
        assertEquals("53.7,21.5", google!!.data!!.getQueryParameter("destination"))
        assertEquals("53.709,21.5", google!!.data!!.getQueryParameter("origin"))
    }
}
