/*
 * Exercises the place screens of the started app: the list and its search, the filter-and-sort
 * screen, the category tree, the place detail with and without a known location, the lists' map
 * buttons, and opening a chain of screens from an intent bundle. listShows filters a list's texts
 * down to the two served names and compares them in order, so other row texts don't matter. click
 * scrolls a row into view before clicking it, because a RecyclerView only holds view holders for
 * laid-out rows. Each test starts from openScreen or startApp and waits with runUntil, since data
 * arrives asynchronously.
 */
package pl.norririo.treespot.appGuide.place

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.os.Looper
import android.view.View
import android.widget.TextView
import androidx.appcompat.widget.SearchView
import androidx.fragment.app.FragmentActivity
import androidx.navigation.NavController
import androidx.navigation.fragment.NavHostFragment
import androidx.recyclerview.widget.RecyclerView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import pl.norririo.framework.core.destination.putDestinationCreator
import pl.norririo.library.coroutineLocation.provider.getLastCachedLocation
import pl.norririo.library.coroutineLocation.state.LocationState
import pl.norririo.treespot.appGuideUi.checkableText.CheckableText
import pl.norririo.treespot.appGuideUi.toolbar.CollapsingListToolbar
import pl.norririo.treespot.coretreespotbridge.category.CategoryType
import pl.norririo.treespot.coretreespotbridge.extensions.putCategoryType
import pl.norririo.treespot.guideCommon.cumulativeMap.CumulativeMapLoadPolicy
import pl.norririo.treespot.guideCommon.item.ItemId
import pl.norririo.treespot.guideCommon.item.putItemId
import pl.norririo.treespot.mazurski_park_krajobrazowy.R
import pl.norririo.treespot.mazurski_park_krajobrazowy.StartedAppTest
import pl.norririo.treespot.guideCommon.modifier.ItemModifier
import pl.norririo.treespot.mazurski_park_krajobrazowy.StartedApp.allowLocation
import pl.norririo.treespot.mazurski_park_krajobrazowy.StartedApp.locate
import pl.norririo.treespot.mazurski_park_krajobrazowy.StartedApp.nextScreen
import pl.norririo.treespot.mazurski_park_krajobrazowy.StartedApp.openScreen
import pl.norririo.treespot.mazurski_park_krajobrazowy.StartedApp.runUntil
import pl.norririo.treespot.mazurski_park_krajobrazowy.StartedApp.startApp
import pl.norririo.treespot.mazurski_park_krajobrazowy.StartedApp.startedMapPolicy
import pl.norririo.treespot.mazurski_park_krajobrazowy.StartedApp.texts
import pl.norririo.treespot.mazurski_park_krajobrazowy.StartedApp.waitForText
import pl.norririo.treespot.mazurski_park_krajobrazowy.navigation.AppActivity
import pl.norririo.treespot.mazurski_park_krajobrazowy.navigation.destinationCreator.QuestDetailDestinationCreator
import pl.norririo.treespot.mazurski_park_krajobrazowy.navigation.startWithDestination
import pl.norririo.treespot.questCommon.quest.QuestId
import pl.norririo.treespot.treespotCommon.gallery.GalleryActivity
import pl.norririo.treespot.treespotCommon.location.LocationCacheLoader

/**
 * Places as the started app shows them: the list with its search, filter and sort screen, the category tree,
 * the place detail (photos, video, related trips; the distance once a location is known, none before), the lists' map buttons
 * and a destination chain from a notification bundle.
 * Served places: 1 "Zamek" (category 5 "Zabytki", a photo, a video, on trip 3) and 4 "Wieża" (category 8, no media).
 */
class PlaceScreensTest : StartedAppTest() {

    /**
     * Finds the NavHostFragment by its container id nav_host_fragment and returns its controller,
     * for checking the current destination.
     */
    private val Activity.navController: NavController
        get() = ((this as FragmentActivity).supportFragmentManager.findFragmentById(R.id.nav_host_fragment) as NavHostFragment).navController

    /**
     * All texts shown under the view with this id, as StartedApp's texts collects them.
     */
    private fun Activity.shown(id: Int): List<String> = texts(findViewById(id))

    /** Waits until the list [id] shows just [names] (in order) */
    private fun Activity.listShows(id: Int, vararg names: String): Boolean =
        runUntil { findViewById<View>(id)?.let { texts(it).filter { text -> text in listOf("Zamek", "Wieża") } } == names.toList() }

    /**
     * listId defaults to the places list; the trip detail test passes connected_trips_list
     * instead.
     */
    private fun Activity.click(row: Int, listId: Int = R.id.place_list_recycler_view) {
        val list = findViewById<RecyclerView>(listId)
        // findViewHolderForAdapterPosition returns null for rows that are not laid out, so the row
        // is scrolled into view and the looper idled first.
        list.scrollToPosition(row)
        shadowOf(Looper.getMainLooper()).idle()
        list.findViewHolderForAdapterPosition(row)!!.itemView.performClick()
        // Lets the navigation or start triggered by the click run before the caller checks the
        // result.
        shadowOf(Looper.getMainLooper()).idle()
    }

    @Test
    fun `the places list shows the served places, its search narrows them and a search finding nothing shows the empty text`() {
        val screen = openScreen(R.id.feature_places)
        // On failure, the message prints what the list actually shows.
        assertTrue(screen.shown(R.id.place_list_recycler_view).toString(), screen.listShows(R.id.place_list_recycler_view, "Zamek", "Wieża"))
        val search = screen.findViewById<CollapsingListToolbar>(R.id.toolbar).menu.findItem(R.id.menu_search).actionView as SearchView
        // Submit is false, yet the list still narrows. The lowercase "wie" matches "Wieża", so the
        // search ignores case.
        search.setQuery("wie", false)
        assertTrue(screen.listShows(R.id.place_list_recycler_view, "Wieża"))
        search.setQuery("nothing like it", false)
        // An empty result shows the empty_list view.
        assertTrue(runUntil { screen.findViewById<View>(R.id.empty_list).visibility == View.VISIBLE })
        // With no names passed, listShows waits until neither place is listed.
        assertTrue(screen.listShows(R.id.place_list_recycler_view))
    }

    /** Clicks the option showing [text] on the filter screen */
    private fun Activity.check(text: String) = ArrayList<View>().also { window.decorView.findViewsWithText(it, text, View.FIND_VIEWS_WITH_TEXT) }
        .filterIsInstance<CheckableText>().single().performClick()

    /** Opens the list's filter screen and waits for its options */
    private fun Activity.openFilter(shows: String) {
        // Opens the list's filter screen. The caller passes a text the screen must show, so the
        // check runs only after the options are drawn.
        findViewById<View>(R.id.list_filter_open_button).performClick()
        // On failure, the message dumps every text in the window.
        assertTrue(texts(window.decorView).toString(), runUntil { shows in texts(window.decorView) })
    }

    @Test
    fun `the filter screen filters places by a category and sorts them by name, clearing it brings all back`() {
        val screen = openScreen(R.id.feature_places)
        assertTrue(screen.listShows(R.id.place_list_recycler_view, "Zamek", "Wieża"))
        // all categories are ticked at first: untick one
        screen.openFilter("Wieże")
        // Unticking Wieże leaves only Zabytki, so Wieża (category 8) drops out and Zamek (category
        // 5) stays.
        screen.check("Wieże")
        screen.findViewById<View>(R.id.place_modifiers_confirm).performClick()
        assertTrue(screen.listShows(R.id.place_list_recycler_view, "Zamek"))
        // With one category left ticked, the filter bar titles itself with that category's name.
        assertEquals("Zabytki", screen.findViewById<TextView>(R.id.list_filter_category_title).text.toString())
        screen.openFilter("Wieże")
        // Clear restores the default filter. Idling lets the screen redraw before the sort option
        // is looked up by its text.
        screen.findViewById<View>(R.id.place_modifiers_clear_button).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        // check uses single(), so exactly one CheckableText may show this text.
        screen.check(screen.getString(R.string.sort_by_name))
        screen.findViewById<View>(R.id.place_modifiers_confirm).performClick()
        // Sorted by name, W comes before Z, reversing the served order Zamek, Wieża.
        assertTrue(screen.listShows(R.id.place_list_recycler_view, "Wieża", "Zamek"))
    }

    @Test
    fun `the map buttons of the searched places list and of the trips list open the map with the list's modifiers`() {
        val places = openScreen(R.id.feature_places)
        assertTrue(places.listShows(R.id.place_list_recycler_view, "Zamek", "Wieża"))
        (places.findViewById<CollapsingListToolbar>(R.id.toolbar).menu.findItem(R.id.menu_search).actionView as SearchView).setQuery("wie", false)
        assertTrue(places.listShows(R.id.place_list_recycler_view, "Wieża"))
        places.findViewById<View>(R.id.open_map).performClick()
        // The map receives the search text as a Name modifier, together with the list's sort by
        // weight (false).
        assertEquals(listOf(CumulativeMapLoadPolicy.Places(ItemModifier.Name("wie"), ItemModifier.Sort.Weight(false))), startedMapPolicy().loadPolicies)
        // Starts the trips destination from the places activity; nextScreen returns the activity
        // that start opened.
        places.startWithDestination(R.id.feature_trips)
        val trips = nextScreen()!!
        assertTrue(trips.waitForText("Szlak"))
        trips.findViewById<View>(R.id.open_map).performClick()
        // The trip list passes only its name sort (true), because no search is set.
        assertEquals(listOf(CumulativeMapLoadPolicy.Trip(ItemModifier.Sort.Name(true))), startedMapPolicy().loadPolicies)
    }

    @Test
    fun `the trips filter screen sorts them and returns to the list`() {
        val trips = openScreen(R.id.feature_trips)
        assertTrue(trips.waitForText("Szlak"))
        // Waits for the sort option's label, which means the filter screen is drawn before check
        // looks for it.
        trips.openFilter(trips.getString(R.string.sort_by_name))
        trips.check(trips.getString(R.string.sort_by_name))
        trips.findViewById<View>(R.id.trip_modifiers_confirm).performClick()
        // Confirming the filter navigates back to navTripListFragment, where Szlak is listed
        // again.
        assertTrue(runUntil { trips.navController.currentDestination?.id == R.id.navTripListFragment && "Szlak" in texts(trips.window.decorView) })
    }

    @Test
    fun `place detail before a location is known shows no distance, a place without photos shows the placeholder`() {
        // Item 4, "Wieża", has no photo, no video and no trip.
        val screen = openScreen(R.id.feature_place_detail) { putItemId(ItemId(4)) }
        assertTrue(runUntil { "Opis wieży" in texts(screen.window.decorView) })
        // Without a location, the distance row is gone instead of showing an empty value.
        assertEquals(View.GONE, screen.findViewById<View>(R.id.item_location_info).visibility)
        // The related-trips section is hidden because place 4 is on no trip.
        assertEquals(View.GONE, screen.findViewById<View>(R.id.connected_trips_list_layout).visibility)
        // The photo placeholder takes the place of the parallax image, which is gone.
        assertTrue(runUntil { screen.findViewById<View>(R.id.no_photo)?.visibility == View.VISIBLE })
        assertEquals(View.GONE, screen.findViewById<View>(R.id.parallax_image).visibility)
    }

    @Test
    fun `with a known location the places list and the place detail show the distance to each place`() {
        val home = startApp()
        // Permission is granted before the cache reload, so the loader is able to read a position.
        allowLocation()
        LocationCacheLoader.reload()
        // locate runs inside the polling block, so the fix is reported again on every poll until
        // the cache holds a Success.
        assertTrue(runUntil { locate(53.8, 21.61); getLastCachedLocation() is LocationState.Success })
        // The places list is opened only after the location is cached, so the distances appear on
        // the first load.
        home.startWithDestination(R.id.feature_places)
        val screen = nextScreen()!!
        assertTrue(screen.listShows(R.id.place_list_recycler_view, "Zamek", "Wieża"))
        // Keeps only the texts ending in " m" or " km", in row order: Zamek first, then Wieża. The
        // location 53.8/21.61 lies 0.01° of longitude from 53.8/21.6, the point that place 1's
        // navigation leads to, and the expected distance is 656 m.
        assertEquals(listOf("656 m", "1.1 km"), screen.shown(R.id.place_list_recycler_view).filter { it.endsWith(" m") || it.endsWith(" km") }.take(2))
        // Row 1 is Wieża, whose detail repeats the same 1.1 km.
        screen.click(1)
        assertTrue(runUntil { "Opis wieży" in texts(screen.window.decorView) })
        assertEquals(listOf("1.1 km"), screen.shown(R.id.item_location_info))
    }

    @Test
    fun `a place from the list opens its photos full screen, its video and its related trip`() {
        val app = RuntimeEnvironment.getApplication()
        val screen = openScreen(R.id.feature_places)
        assertTrue(screen.listShows(R.id.place_list_recycler_view, "Zamek", "Wieża"))
        screen.click(0)
        // Waits for both the description and the photo. The message prints the window's texts on
        // failure.
        assertTrue(texts(screen.window.decorView).toString(), runUntil { "Opis" in texts(screen.window.decorView) && screen.findViewById<View>(R.id.parallax_image)?.visibility == View.VISIBLE })
        val started = shadowOf(app)
        screen.findViewById<View>(R.id.parallax_image).performClick()
        // Clicking the photo opens GalleryActivity for the full-screen view.
        assertEquals(GalleryActivity::class.java.name, started.nextStartedActivity.component?.className)
        screen.findViewById<View>(R.id.item_youtube_thumb).performClick()
        // The video thumbnail starts ACTION_VIEW on the video's mobile YouTube URL.
        started.nextStartedActivity.let { assertEquals(Intent.ACTION_VIEW to "http://m.youtube.com/watch?v=abc123", it.action to it.dataString) }
        assertTrue(screen.shown(R.id.connected_trips_list).toString(), runUntil { "Szlak" in screen.shown(R.id.connected_trips_list) })
        // Row 0 of the related trips is Szlak, trip 3.
        screen.click(0, R.id.connected_trips_list)
        // The current destination sits inside the trip-detail feature graph, so the graph's id is
        // checked through its parent.
        assertEquals(R.id.feature_trip_detail, screen.navController.currentDestination?.parent?.id)
    }

    @Test
    fun `the category tree opens the places of the chosen category`() {
        // The category tree is opened for the PLACE category type.
        val screen = openScreen(R.id.feature_categories) { putCategoryType(CategoryType.PLACE) }
        assertTrue(screen.shown(R.id.category_list_hierarchy_noncheckable).toString(),
            runUntil { screen.shown(R.id.category_list_hierarchy_noncheckable).containsAll(listOf("Zabytki", "Wieże")) })
        val tree = screen.findViewById<RecyclerView>(R.id.category_list_hierarchy_noncheckable)
        // The row's position is taken from where "Wieże" stands among the tree's texts.
        tree.findViewHolderForAdapterPosition(texts(tree).indexOf("Wieże"))!!.itemView.performClick()
        // Choosing a category opens the places list narrowed to it, here Wieża only.
        assertTrue(screen.listShows(R.id.place_list_recycler_view, "Wieża"))
    }

    @Test
    fun `a destination creator in a notification bundle opens its chain of screens`() {
        // The app is started first, so its state exists before a second AppActivity is built.
        startApp()
        val app = RuntimeEnvironment.getApplication()
        // The destination creator is stored in the intent's extras; AppActivity reads it when it
        // is created.
        val intent = Intent(app, AppActivity::class.java).putExtras(Bundle().putDestinationCreator(QuestDetailDestinationCreator(QuestId(7))))
        // setup() takes the activity through create, start and resume, so the navigation runs
        // within this call.
        val activity = Robolectric.buildActivity(AppActivity::class.java, intent).setup()
        val controller = activity.get().navController
        // The activity lands on the quest detail feature for quest 7.
        assertEquals(R.id.quest_detail_feature, controller.currentDestination?.parent?.id)
        controller.popBackStack()
        // Popping once reveals quest home, which shows that the creator built a back stack and not
        // a single screen.
        assertEquals(R.id.feature_quest_home, controller.currentDestination?.parent?.id)
        activity.pause().stop().destroy() // closed, its quest screens take no more of the app's events
    }
}
