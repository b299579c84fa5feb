/*
 * Drives the started app through the audio guide and checks it by the texts shown and by objects
 * taken from Koin. openAudioGuide waits until the synchronised data gives trip 121 two stops, then
 * opens the guide from home's shortcut and picks a trip. The tests read the stop list through its
 * adapter and its laid-out rows. They open the map by navigating the nav host and inspect the
 * Google map's markers and tile overlays. Every check polls with runUntil, and a failed wait
 * reports what was seen instead.
 */
package pl.norririo.treespot.featureAudioGuide

import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import androidx.navigation.fragment.NavHostFragment
import androidx.recyclerview.widget.RecyclerView
import com.google.android.gms.maps.GoogleMap
import kotlin.time.Duration.Companion.seconds
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Assert.fail
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import org.koin.core.context.GlobalContext
import pl.norririo.library.audio_manager_library.manager.AudioguideManager
import pl.norririo.treespot.guideCommon.item.ItemId
import pl.norririo.treespot.guideCommon.multimedia.ItemMultimediaRepository
import pl.norririo.treespot.guideCommon.place.repository.PlaceRepository
import org.junit.Test
import pl.norririo.framework.core_treespot_framework.router.tile.RouterTileProvider
import pl.norririo.library.units.duration.extensions.toStringColon
import pl.norririo.library.lists.recyclerView.system.DifferentialListAdapter
import pl.norririo.treespot.featureAudioGuide.dialog.AudioDialog
import pl.norririo.treespot.featureAudioGuide.list.viewData.AudioListView
import pl.norririo.treespot.featureAudioGuide.list.viewData.ViewType
import pl.norririo.treespot.featureAudioGuide.map.AudioGuideMapFragment
import pl.norririo.treespot.mazurski_park_krajobrazowy.R
import pl.norririo.treespot.mazurski_park_krajobrazowy.StartedAppTest
import pl.norririo.treespot.mazurski_park_krajobrazowy.StartedApp.nextScreen
import pl.norririo.treespot.mazurski_park_krajobrazowy.StartedApp.runUntil
import pl.norririo.treespot.mazurski_park_krajobrazowy.StartedApp.startApp
import pl.norririo.treespot.mazurski_park_krajobrazowy.StartedApp.texts
import pl.norririo.treespot.mazurski_park_krajobrazowy.StartedApp.waitForText

/**
 * The audio guide from home's shortcut: the audio-guide trips (category 14), trip 121's stops filled from the
 * served places with sounds, a stop's dialog playing the served audio, skipping stops, the trip's map.
 */
class AudioGuideScreensTest : StartedAppTest() {

    /**
     * single() fails unless the activity holds exactly one NavHostFragment.
     */
    private val FragmentActivity.navHost get() = supportFragmentManager.fragments.filterIsInstance<NavHostFragment>().single()

    /** The row of the list showing [text] */
    private fun RecyclerView.row(text: String): View {
        // Only the children currently laid out, read again on every call because the recycler adds
        // and rebinds views as the list loads; a row outside the view is never found.
        val rows = { (0 until childCount).map { getChildAt(it) } }
        if (!runUntil { rows().any { text in texts(it) } }) {
            // The message gives the shown texts, the adapter's items and the list's size, so a
            // list that never loaded can be told apart from one laid out too small.
            fail("$text not in ${texts(this)}: items ${(adapter as? DifferentialListAdapter<*>)?.getItems()}, ${width}x$height, screen ${texts(rootView)}")
        }
        return rows().first { text in texts(it) }
    }

    /** The stops the list holds: name and kind of row */
    @Suppress("UNCHECKED_CAST")
    private fun RecyclerView.stops() = (adapter as DifferentialListAdapter<AudioListView>).getItems()
        .filter { it.name.isNotEmpty() }.map { it.name to it.viewType }

    /** What the list shows, its rows from top to bottom: the headings and the stops' names */
    private fun RecyclerView.shown(): List<String> {
        // Only the three heading strings and the two stop names count; every other text in a row
        // is dropped.
        val labels = listOf(R.string.audio_guide_current, R.string.audio_guide_visited, R.string.audio_guide_other)
            .map { context.getString(it) } + listOf("Brama", "Baszta")
        // Children are sorted by their top edge, because child order is not taken as screen order.
        return (0 until childCount).map { getChildAt(it) }.sortedBy { it.top }.flatMap { texts(it) }.filter { it in labels }
    }

    /** Home's "Audio guide" shortcut, then the audio-guide trip [trip] */
    private fun openAudioGuide(trip: String): FragmentActivity {
        val shortcuts = startApp().findViewById<ViewGroup>(R.id.shortcut_layout)
        // the synchronisation turned trip 121's places with sounds into its stops
        val koin = GlobalContext.get()
        // Read on the IO dispatcher through Koin's AudioguideManager and polled until trip 121 has
        // its two stops, before the guide is opened.
        val stops = { runBlocking(Dispatchers.IO) { koin.get<AudioguideManager>().audioTripRepository.getAudioPlaces(121) }.map { it.name } }
        // On timeout the message shows the stops, the multimedia of item 701 and the names of trip
        // 121's places.
        if (!runUntil { stops().size == 2 }) fail("stops ${stops()}, sounds of 701: ${runBlocking { koin.get<ItemMultimediaRepository>().get(ItemId(701)) }}, places of 121: ${runBlocking { koin.get<PlaceRepository>().getPlacesRelatedToTrip(ItemId(121), null) }.map { it.name }}")
        (0 until shortcuts.childCount).map { shortcuts.getChildAt(it) }.first { "Audio guide" in texts(it) }.performClick()
        // The activity started by the shortcut's click.
        val screen = nextScreen() as FragmentActivity
        val trips = screen.findViewById<RecyclerView>(R.id.trip_list_recycler_view)
        // Waits for the trip's row, so the texts read below come from a loaded list.
        trips.row(trip)
        // Names containing audio, or equal to Szlak, pass the filter. A listed Szlak trip would
        // therefore fail the check, as would a third audio trip.
        assertEquals(listOf("Centrum audio", "Trasa audio"), texts(trips).filter { "audio" in it || it == "Szlak" }.sorted())
        trips.row(trip).performClick()
        return screen
    }

    @Test
    fun `an audio-guide trip lists its stops, a stop's dialog plays the served audio, skipped stops are visited, the map marks them`() {
        val screen = openAudioGuide("Trasa audio")
        // The trip's screen counts as open once its stop list exists.
        assertTrue(runUntil { screen.findViewById<RecyclerView>(R.id.audio_items_list) != null })
        // the map: a marker for each stop, none visited yet
        val openMap = {
            screen.navHost.navController.navigate(R.id.audioGuideMapFragment)
            var found: GoogleMap? = null
            assertTrue(runUntil {
                // The map fragment and its map are looked up again on every poll, until the map
                // holds both markers.
                screen.navHost.childFragmentManager.fragments.filterIsInstance<AudioGuideMapFragment>().firstOrNull()?.mapView?.runOnMap { found = it }
                found?.markers?.size == 2
            })
            found!!
        }
        val firstMap = openMap()
        // Sorted because marker order is not asserted.
        assertEquals(listOf("Baszta", "Brama"), firstMap.markers.map { it.title }.sorted())
        // The icons of the unvisited stops, kept for comparing after the visits and after the
        // history reset.
        val numberedIcons = firstMap.markers.associate { it.title to it.icon!!.bitmap!! }
        // Back to the list, which is looked up again once it reappears.
        screen.navHost.navController.popBackStack()
        assertTrue(runUntil { screen.findViewById<RecyclerView>(R.id.audio_items_list) != null })
        val list = screen.findViewById<RecyclerView>(R.id.audio_items_list)
        list.row("Baszta")
        // Before any visit, Brama is the current stop and Baszta is listed as other.
        assertEquals(listOf("Brama" to ViewType.Current, "Baszta" to ViewType.Other), list.stops())

        // the other stop's dialog: its name and the audio from media/get/711 (one second)
        list.row("Baszta").findViewById<View>(R.id.action_button).performClick()
        lateinit var dialog: AudioDialog
        // The dialog is captured inside the poll, once the nav host's children include it.
        assertTrue(runUntil { screen.navHost.childFragmentManager.fragments.filterIsInstance<AudioDialog>().firstOrNull()?.also { dialog = it } != null })
        val playTime = { dialog.requireView().findViewById<TextView>(R.id.play_time) }
        // Ready when the dialog names Baszta and its play time is visible.
        assertTrue(texts(dialog.requireView()).toString(), runUntil { "Baszta" in texts(dialog.requireView()) && playTime().visibility == View.VISIBLE })
        // The expected text for the served one-second audio, formatted by the same toStringColon:
        // 0 s of 1 s.
        val served = "${0.seconds.toStringColon()} / ${1.seconds.toStringColon()}"
        assertTrue(playTime().text.toString(), runUntil { playTime().text.toString() == served })
        dialog.requireView().findViewById<View>(R.id.skip).performClick()
        // Either still removing or already detached ends the wait.
        assertTrue(runUntil { dialog.isRemoving || !dialog.isAdded })

        // Baszta visited, Brama still the current stop; skipping Brama leaves both visited
        assertTrue(list.stops().toString(), runUntil { list.stops() == listOf("Brama" to ViewType.Current, "Baszta" to ViewType.Visited) })
        // Screen order: the current heading, Brama, the visited heading, Baszta.
        val shown = listOf(screen.getString(R.string.audio_guide_current), "Brama", screen.getString(R.string.audio_guide_visited), "Baszta")
        assertTrue(list.shown().toString(), runUntil { list.shown() == shown })
        // Brama's action button is clicked; the wait below then expects both stops visited.
        list.row("Brama").findViewById<View>(R.id.action_button).performClick()
        assertTrue(list.stops().toString(), runUntil { list.stops().all { it.second == ViewType.Visited } && list.stops().size == 2 })

        // the map again: the stops visited, the trip's trace; a marker's info window opens the place
        val map = openMap()
        // The trip's trace is the single RouterTileProvider among the map's tile overlays.
        val trace = map.tileOverlays.map { it.tileProvider }.filterIsInstance<RouterTileProvider>().single()
        // Two tiles at zoom 14 with the same x must differ in content.
        assertFalse(trace.getTile(9175, 5276, 14)!!.data!!.contentEquals(trace.getTile(9175, 5200, 14)!!.data))
        // the history reset while the map shows: the markers are numbered again, as they first were
        assertTrue(runUntil { map.markers.none { it.icon!!.bitmap!!.sameAs(numberedIcons[it.title]) } })
        // Before this, no marker has its first icon, since both stops are visited. Removing trip
        // 121's history while the map is open must bring each marker's first icon back.
        runBlocking(Dispatchers.IO) { GlobalContext.get().get<AudioguideManager>().Database().removeAudioTripHistory(121) }
        assertTrue(runUntil { map.markers.all { it.icon!!.bitmap!!.sameAs(numberedIcons[it.title]) } })
        // An info window click on Baszta's marker opens that place.
        map.performInfoWindowClick(map.markers.first { it.title == "Baszta" })
        // The place detail is a nested graph, so its id is checked on the current destination's
        // parent.
        assertTrue(runUntil { screen.navHost.navController.currentDestination?.parent?.id == R.id.feature_place_detail })
        assertTrue(screen.waitForText("Baszta"))
    }

    @Test
    fun `an audio-guide trip without stops says the guide is empty`() {
        val screen = openAudioGuide("Centrum audio")
        // A trip without stops shows the empty-guide text.
        assertTrue(screen.waitForText(screen.getString(R.string.audioguide_is_empty)))
    }
}
