/*
 * Drives the started app through the guide's screens under Robolectric and checks what the screens
 * show and which activities they launch. Each test calls startApp to get the home activity, pushes
 * a feature destination with startWithDestination, then takes the activity that opened from
 * nextScreen. Content loads asynchronously, so checks wait with waitForText or runUntil instead of
 * asserting at once. Clicks queue work on the main looper, so idle is run after them before the
 * next assertion. Launched activities are read from the shadow application's queue, which
 * startedIntents drains.
 */
package pl.norririo.treespot.appGuide

import android.app.Activity
import android.content.Intent
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import androidx.navigation.fragment.NavHostFragment
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.RecyclerView
import kotlin.concurrent.thread
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.koin.core.context.GlobalContext
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import pl.norririo.framework.core_treespot_framework.constants.Constants
import pl.norririo.framework.guide.defaultScreenImplementation.webViewScreen.WebViewBaseFragment
import pl.norririo.framework.guide.extensions.putCategoryId
import pl.norririo.treespot.guideCommon.cumulativeMap.CumulativeMapLoadPolicy
import pl.norririo.treespot.guideCommon.item.ItemId
import pl.norririo.treespot.guideCommon.item.putItemId
import pl.norririo.treespot.guideCommon.modifier.ItemModifier
import pl.norririo.treespot.mazurski_park_krajobrazowy.R
import pl.norririo.treespot.mazurski_park_krajobrazowy.StartedAppTest
import pl.norririo.treespot.mazurski_park_krajobrazowy.StartedApp.allowLocation
import pl.norririo.treespot.mazurski_park_krajobrazowy.StartedApp.locate
import pl.norririo.treespot.mazurski_park_krajobrazowy.StartedApp.nextScreen
import pl.norririo.treespot.mazurski_park_krajobrazowy.StartedApp.runUntil
import pl.norririo.treespot.mazurski_park_krajobrazowy.StartedApp.startApp
import pl.norririo.treespot.mazurski_park_krajobrazowy.StartedApp.startedMapPolicy
import pl.norririo.treespot.mazurski_park_krajobrazowy.StartedApp.texts
import pl.norririo.treespot.mazurski_park_krajobrazowy.StartedApp.waitForText
import pl.norririo.treespot.mazurski_park_krajobrazowy.navigation.startWithDestination
import pl.norririo.treespot.treespotCommon.favourites.FavouritesRepository
import pl.norririo.treespot.treespotCommon.location.LocationCacheLoader
import pl.norririo.library.coroutineLocation.provider.getLastCachedLocation
import pl.norririo.library.coroutineLocation.state.LocationState

/**
 * The guide's screens as the started app opens them (data from the stand-in server): tourist-guide articles,
 * panoramas, favourites, "show on map" from lists and details, "about the app" and the privacy policy.
 */
class GuideScreensTest : StartedAppTest() {

    /**
     * A getter rather than a stored value, so it reads the application of the running test each
     * time. Its shadow records the activities the app has started.
     */
    private val app get() = shadowOf(RuntimeEnvironment.getApplication())

    /**
     * Runs the tasks queued on the main looper, so posted click and navigation work has happened
     * before the caller's next check.
     */
    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    /**
     * Takes the activity's single NavHostFragment, failing if there is none or more than one, and
     * returns its controller so tests can read the current destination.
     */
    private fun Activity.navController() = (this as FragmentActivity).supportFragmentManager.fragments
        .filterIsInstance<NavHostFragment>().single().navController

    /**
     * Scrolls first so the row at position gets a bound view holder. Without the scroll and idle,
     * findViewHolderForAdapterPosition could return null for an off-screen row and the !! would
     * throw.
     */
    private fun Activity.clickRow(listId: Int, position: Int = 0) {
        val list = findViewById<RecyclerView>(listId)
        list.scrollToPosition(position)
        idle()
        list.findViewHolderForAdapterPosition(position)!!.itemView.performClick()
        idle()
    }

    /** The activities the app started since the last call (the screens also ask for the location permission) */
    private fun startedIntents(): List<Intent> = generateSequence { app.nextStartedActivity }.toList()

    @Test
    fun `the tourist guide lists category 6 articles and opens one, about the park without article 36 shows nothing`() {
        // startApp returns the home activity. Each later startWithDestination on it opens a new
        // screen, and nextScreen returns that screen.
        val home = startApp()
        // The category id travels in the destination's arguments. On this list Zalew must appear
        // and Zamek must not.
        home.startWithDestination(R.id.feature_articles) { putCategoryId(6) }
        val articles = nextScreen()!!
        // The screen's texts are the failure message, so a failed wait shows what the screen did
        // contain.
        assertTrue(texts(articles.window.decorView).toString(), articles.waitForText("Zalew"))
        assertFalse("Zamek" in texts(articles.window.decorView))
        articles.clickRow(R.id.article_list_recycler_view)
        // The row click navigates inside the same activity, so the detail name is read from
        // articles and not from a new screen.
        assertTrue(runUntil { articles.findViewById<TextView>(R.id.item_detail_name)?.text.toString() == "Zalew" })

        home.startWithDestination(R.id.feature_article_detail) { putItemId(ItemId(36)) }
        val aboutPark = nextScreen()!!
        // A condition that is never true makes runUntil use its whole allowance of 3, giving a
        // load time to finish before the name for item 36 is checked to be empty.
        runUntil(3) { false }
        assertEquals("", aboutPark.findViewById<TextView>(R.id.item_detail_name).text.toString())
    }

    @Test
    fun `panoramas list the places with a panorama, its name opens the place, whose panorama button opens it again`() {
        val home = startApp()
        home.startWithDestination(R.id.feature_panoramas)
        val panoramas = nextScreen()!!
        assertTrue(texts(panoramas.window.decorView).toString(), panoramas.waitForText("Zamek"))
        assertFalse("Szlak" in texts(panoramas.window.decorView))
        panoramas.clickRow(R.id.panorama_list_recycler_view)
        // Features are nested graphs, so the screen is identified by the parent graph's id, not by
        // the fragment destination's own id.
        assertEquals(R.id.feature_panorama_detail, panoramas.navController().currentDestination?.parent?.id)
        val name = panoramas.findViewById<TextView>(R.id.show_item_detail_name)
        assertEquals("Zamek", name.text.toString())
        runUntil(3) { false } // the panorama's image is not served: nothing shown, no crash
        name.performClick()
        idle()
        assertEquals(R.id.feature_place_detail, panoramas.navController().currentDestination?.parent?.id)
        // The panorama button only gets a click listener once the place has loaded, so the test
        // waits for it before clicking.
        assertTrue(runUntil { panoramas.findViewById<View>(R.id.see_panorama).hasOnClickListeners() })
        panoramas.findViewById<View>(R.id.see_panorama).performClick()
        idle()
        assertEquals(R.id.feature_panorama_detail, panoramas.navController().currentDestination?.parent?.id)
    }

    @Test
    fun `favourites show the saved places and trips, open them on the map, navigate through them and drop a swiped one`() {
        val home = startApp()
        val favourites = GlobalContext.get().get<FavouritesRepository>()
        // The favourites are stored through runBlocking on a separate thread that is joined. They
        // exist before the screen opens, and the main thread is not blocked.
        thread { runBlocking { favourites.add(1); favourites.add(3) } }.join()
        home.startWithDestination(R.id.feature_favourites)
        val screen = nextScreen()!!
        assertTrue(texts(screen.window.decorView).toString(), screen.waitForText("Zamek"))

        // Open map must start the map with two policies in this order: favourite places, then
        // favourite trips. startedMapPolicy provides the policies the test compares.
        screen.findViewById<View>(R.id.open_map).performClick()
        assertEquals(listOf(CumulativeMapLoadPolicy.Places(listOf(ItemModifier.Favourites)), CumulativeMapLoadPolicy.Trip(listOf(ItemModifier.Favourites))),
            startedMapPolicy().loadPolicies)

        // no location yet: navigating waits for it
        screen.findViewById<View>(R.id.navigate).performClick()
        idle()
        // With no location, the navigate click must start no view intent. The call also drains
        // what was started so far, so the later single lookup sees only new intents.
        assertEquals(emptyList<String>(), startedIntents().filter { it.action == Intent.ACTION_VIEW })
        allowLocation()
        LocationCacheLoader.reload()
        // locate is repeated on each pass of the wait until the cached location reports latitude
        // 53.75, so the next navigate click has an origin.
        assertTrue(runUntil {
            locate(53.75, 21.55)
            (getLastCachedLocation() as? LocationState.Success)?.location?.latitude == 53.75
        })
        screen.findViewById<View>(R.id.navigate).performClick()
        // single fails unless exactly one view intent was started since the drain above.
        val navigation = startedIntents().single { it.action == Intent.ACTION_VIEW }
        // The directions link has the place's position as destination and the located 53.75, 21.55
        // as origin. Each comma is percent-encoded as %2C.
        assertEquals("https://www.google.com/maps/dir/?api=1&destination=53.8%2C21.6&origin=53.75%2C21.55", navigation.data.toString())

        // The tab at index 2 lists Szlak and the tab at index 0 lists Zamek, the place removed
        // below.
        screen.findViewById<com.google.android.material.tabs.TabLayout>(R.id.tab_layout).getTabAt(2)!!.select()
        assertTrue(texts(screen.window.decorView).toString(), screen.waitForText("Szlak"))

        screen.findViewById<com.google.android.material.tabs.TabLayout>(R.id.tab_layout).getTabAt(0)!!.select()
        assertTrue(screen.waitForText("Zamek"))
        val places = screen.findViewById<RecyclerView>(R.id.favourites_place_list)
        // ItemTouchHelper keeps its callback in the private field mCallback. Reflection reads it
        // from the helper attached as an item decoration and calls onSwiped for a left swipe on
        // row 0, with no touch gesture needed.
        val swipe = ItemTouchHelper::class.java.getDeclaredField("mCallback").apply { isAccessible = true }
            .get((0 until places.itemDecorationCount).map { places.getItemDecorationAt(it) }.filterIsInstance<ItemTouchHelper>().single())
        (swipe as ItemTouchHelper.Callback).let { it.javaClass.getMethod("onSwiped", RecyclerView.ViewHolder::class.java, Int::class.java) }
            .invoke(swipe, places.findViewHolderForAdapterPosition(0), ItemTouchHelper.LEFT)
        // The removal toast appears at once, while the repository and the list update
        // asynchronously, hence the two waits that follow.
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.removed_from_favorites), ShadowToast.getTextOfLatestToast())
        assertTrue(runUntil { !runBlocking { favourites.isInFavourites(1) } })
        assertTrue(texts(places).toString(), runUntil { places.isShown && "Zamek" !in texts(places) })
    }

    @Test
    fun `settings open about the app with the app-info page and the privacy policy`() {
        val home = startApp()
        home.startWithDestination(R.id.feature_settings)
        val settings = nextScreen()!!
        settings.findViewById<View>(R.id.about_app).performClick()
        idle()
        val about = settings.findViewById<WebView>(R.id.app_web_view)
        // The about page is loaded as data with a base URL, so the check reads
        // lastLoadDataWithBaseURL for text from the app-info page.
        assertTrue(runUntil { shadowOf(about).lastLoadDataWithBaseURL?.data?.contains("Aplikacja parku") == true })

        // Going back returns to the settings list before the privacy-policy entry is clicked.
        settings.onBackPressed()
        idle()
        settings.findViewById<View>(R.id.policy_privacy).performClick()
        idle()
        // The policy screen is the nav host's single child fragment. As a WebViewBaseFragment, its
        // web view must have loaded the policy URL constant.
        val fragment = (settings as FragmentActivity).supportFragmentManager.fragments.filterIsInstance<NavHostFragment>().single()
            .childFragmentManager.fragments.single()
        assertEquals(Constants.Urls.POLICY_PRIVACY, shadowOf((fragment as WebViewBaseFragment).webView).lastLoadedUrl)

        // opened from outside an activity's graph no slug is given: no page, no version, no crash
        home.startWithDestination(R.id.aboutAppFragment)
        val bare = nextScreen()!!
        // Uses the whole allowance of 2 so that a late load would have shown up before the test
        // asserts that nothing was loaded and the version view is gone.
        runUntil(2) { false }
        assertEquals(null, shadowOf(bare.findViewById<WebView>(R.id.app_web_view)).lastLoadDataWithBaseURL)
        assertEquals(View.GONE, bare.findViewById<View>(R.id.app_version).visibility)
    }
}
