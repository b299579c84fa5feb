/*
 * Drives the whole app through StartedApp: each test starts it with the splash, the background
 * synchronisation and the intro activity, then clicks views and waits with runUntil. Started
 * activities are read from Robolectric's queue of next started activities. clickEach maps each
 * clicked view's texts to a navigation destination name, an activity class, or an action and
 * address. opensScreenShowing builds the AppActivity for an intent and waits for a text. QR
 * results reach an activity through a reflective onActivityResult call carrying a SCAN_RESULT
 * extra.
 */
package pl.norririo.treespot.mazurski_park_krajobrazowy

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.os.Looper
import android.widget.EditText
import androidx.fragment.app.FragmentActivity
import android.view.View
import android.view.ViewGroup
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import com.google.zxing.integration.android.IntentIntegrator
import pl.norririo.library.appReviewUiLibrary.dialog.ReviewDialog
import pl.norririo.library.globalSearchLibrary.searchListView.SearchResultList
import pl.norririo.treespot.application_core.screenSearch.SearchResultScreen
import pl.norririo.treespot.guideCommon.search.result.SearchResultArticle
import pl.norririo.treespot.guideCommon.search.result.SearchResultPlace
import pl.norririo.treespot.guideCommon.search.result.SearchResultTrip
import pl.norririo.treespot.questCommon.search.result.SearchResultQuest
import pl.norririo.treespot.mazurski_park_krajobrazowy.navigation.getNavigationDestination
import pl.norririo.treespot.mazurski_park_krajobrazowy.home.LanguageDialog
import pl.norririo.treespot.mazurski_park_krajobrazowy.navigation.AppActivity
import pl.norririo.treespot.mazurski_park_krajobrazowy.StartedApp.runUntil
import pl.norririo.treespot.mazurski_park_krajobrazowy.StartedApp.startApp
import pl.norririo.treespot.mazurski_park_krajobrazowy.StartedApp.texts
import pl.norririo.treespot.mazurski_park_krajobrazowy.navigation.putNavigationDestination

/**
 * The app as it starts: App from the manifest pointed at the stand-in server, the splash's start tasks, the
 * background synchronisation filling the database, then the home screen showing the served recommendations.
 */
class AppStartTest : StartedAppTest() {

    @Test
    fun `splash synchronises the database and home shows the recommended places and trips`() {
        val home = startApp()
        val places = home.findViewById<View>(R.id.recommended_places_list)
        val trips = home.findViewById<View>(R.id.recommended_trips_list)
        // On failure the message holds the texts both lists showed; runUntil gives up after its
        // default 30 seconds.
        assertTrue(texts(places).toString() + texts(trips), runUntil { "Zamek" in texts(places) && "Szlak" in texts(trips) })
    }

    /** Opens the screen the intent names (an AppActivity) and waits until it shows [text] */
    private fun opensScreenShowing(intent: Intent?, text: String) {
        // A null intent fails here as well, since its class name is then null.
        assertEquals(AppActivity::class.java.name, intent?.component?.className)
        val screen = Robolectric.buildActivity(AppActivity::class.java, intent).setup().get()
        assertTrue(texts(screen.window.decorView).toString(), runUntil { text in texts(screen.window.decorView) })
    }

    @Test
    fun `the search on home finds places, articles, trips, quests and screens and opens a screen`() {
        val home = startApp()
        home.findViewById<View>(R.id.search_icon).performClick()
        home.findViewById<View>(R.id.global_search_label).performClick()
        // A single-letter query is typed into the global search field after the icon and the label
        // open it.
        home.findViewById<EditText>(R.id.query_edit_text_view).setText("a")
        val results = home.findViewById<SearchResultList>(R.id.global_search_result_list)
        val kinds = listOf(SearchResultPlace::class, SearchResultArticle::class, SearchResultTrip::class, SearchResultQuest::class, SearchResultScreen.Places::class)
        // The wait ends once each of the five kinds appears at least once among the results, in
        // any order.
        assertTrue(runUntil { kinds.all { kind -> results.items.any { kind.isInstance(it.searchResult) } } })
        val screen = results.items.indexOfFirst { it.searchResult is SearchResultScreen.Places }
        // The row is scrolled into view and the looper idled so that a view holder is bound at
        // that position; otherwise !! throws.
        results.scrollToPosition(screen)
        shadowOf(Looper.getMainLooper()).idle()
        results.findViewHolderForAdapterPosition(screen)!!.itemView.performClick()
        shadowOf(Looper.getMainLooper()).idle()
        opensScreenShowing(shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity, "Zamek")
    }

    /** What each click started: the AppActivity destination, else the activity class or the address opened */
    private fun clickEach(views: List<View>): Map<String, String> {
        val app = shadowOf(RuntimeEnvironment.getApplication())
        return views.associate { view ->
            view.performClick()
            shadowOf(Looper.getMainLooper()).idle()
            val next = app.nextStartedActivity
            // Extras without a navigation destination give -1, which selects the class name or
            // action branch.
            val destination = next?.extras?.getNavigationDestination() ?: -1
            // The key is the view's joined texts, so two views with the same texts would collapse
            // into one entry. The value is a destination's resource entry name, e.g.
            // feature_trips, else the started activity's short class name, else "action data".
            texts(view).joinToString() to when {
                destination != -1 -> RuntimeEnvironment.getApplication().resources.getResourceEntryName(destination)
                else -> next?.component?.shortClassName ?: "${next?.action} ${next?.data}"
            }
        }
    }

    @Test
    fun `each home shortcut and each drawer entry opens its screen`() {
        val home = startApp()
        // Camera permission is granted before clicking, and the expected result for the QR scanner
        // entry is the capture activity.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA)
        val shortcuts = home.findViewById<ViewGroup>(R.id.shortcut_layout)
        // Trips and Audio guide both lead to feature_trips. The map and scanner entries name
        // activities outside the app's package, so shortClassName gives their full class names.
        val screens = mapOf(
            "Map" to "pl.norririo.treespot.trailNetworkMap.cumulative.CumulativeMapFeatureActivity", "Places" to "feature_places",
            "Trips" to "feature_trips", "Audio guide" to "feature_trips", "Terrain game" to "feature_quests",
            "Panoramas" to "feature_panoramas", "Events" to "feature_events", "Favourites" to "feature_favourites",
            "Tourist guide" to "feature_articles", "About the park" to "feature_article_detail",
            "QR scanner" to "com.journeyapps.barcodescanner.CaptureActivity", "Settings" to "feature_settings"
        )
        // The home shortcuts hold one more entry than the drawer: Facebook, which opens a VIEW
        // intent on an address.
        assertEquals(screens + ("Facebook" to "android.intent.action.VIEW https://social.example/park-page"),
            clickEach((0 until shortcuts.childCount).map { shortcuts.getChildAt(it) }))
        val app = RuntimeEnvironment.getApplication()
        // The drawer entries are read from an AppActivity opened on feature_trips.
        val screen = Robolectric.buildActivity(AppActivity::class.java, Intent(app, AppActivity::class.java)
            .putExtras(Bundle().apply { putNavigationDestination(R.id.feature_trips) })).setup().get()
        val drawer = listOf(R.id.drawer_map, R.id.drawer_places, R.id.drawer_trips, R.id.drawer_audio_guide, R.id.drawer_terrain_game,
            R.id.drawer_panoramas, R.id.drawer_events, R.id.drawer_favourites, R.id.drawer_tourist_guide, R.id.drawer_about_park,
            R.id.drawer_qr_scanner, R.id.drawer_settings).map { screen.findViewById<View>(it) }
        assertEquals(screens, clickEach(drawer))
    }

    private fun scanned(activity: Activity, text: String) {
        val scan = Intent().putExtra("SCAN_RESULT", text)
        // onActivityResult is protected, so it is made accessible and invoked with the request
        // code IntentIntegrator uses and RESULT_OK.
        Activity::class.java.getDeclaredMethod("onActivityResult", Int::class.java, Int::class.java, Intent::class.java)
            .apply { isAccessible = true }.invoke(activity, IntentIntegrator.REQUEST_CODE, Activity.RESULT_OK, scan)
    }

    @Test
    fun `a scanned QR text with an item id opens that place`() {
        val home = startApp()
        // The fragment "#i1" carries item id 1, the place Zamek in the served data.
        scanned(home, "${StartedApp.server.baseUrl}qr/1#i1")
        opensScreenShowing(shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity, "Zamek")
    }

    @Test
    fun `a scanned address with a # but no item id opens the address`() {
        val home = startApp()
        // With no item id in the fragment, the whole scanned text is expected as the data of the
        // started intent.
        scanned(home, "${StartedApp.server.baseUrl}about#top")
        val next = shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity
        assertEquals("${StartedApp.server.baseUrl}about#top", next?.dataString)
    }

    @Test
    fun `the drawer's QR scanner keeps its screen open and the scanned place opens`() {
        startApp()
        val app = RuntimeEnvironment.getApplication()
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA)
        val screen = Robolectric.buildActivity(AppActivity::class.java, Intent(app, AppActivity::class.java)
            .putExtras(Bundle().apply { putNavigationDestination(R.id.feature_trips) })).setup().get()
        screen.findViewById<View>(R.id.drawer_qr_scanner).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        // Launching the scanner from the drawer must not finish the AppActivity that scans.
        assertFalse(screen.isFinishing)
        // The scanner's own started intent is taken off the queue so that the next read returns
        // the place screen.
        shadowOf(app).nextStartedActivity
        scanned(screen, "${StartedApp.server.baseUrl}qr/1#i1")
        opensScreenShowing(shadowOf(app).nextStartedActivity, "Zamek")
    }

    @Test
    fun `after two happy sessions the review dialog sends a like to the review server`() {
        val app = RuntimeEnvironment.getApplication()
        // The stored session counter of 2 is written before startApp, and a ReviewDialog is then
        // expected on the started activity.
        app.getSharedPreferences("app_review", 0).edit().putInt("session_without_error", 2).commit()
        val home = startApp() as FragmentActivity
        // single() fails unless exactly one ReviewDialog is among the activity's fragments.
        val dialog = home.supportFragmentManager.fragments.filterIsInstance<ReviewDialog>().single()
        dialog.requireView().findViewById<View>(R.id.review_like_button).performClick()
        assertTrue(runUntil { StartedApp.server.receivedReviews.isNotEmpty() })
        // The received body doubles as the failure message, and it must contain
        // "is_positive":true.
        assertTrue(StartedApp.server.receivedReviews.single(), "\"is_positive\":true" in StartedApp.server.receivedReviews.single())
    }

    @Test
    fun `a destination in the intent extras opens that screen`() {
        startApp()
        val app = RuntimeEnvironment.getApplication()
        opensScreenShowing(Intent(app, AppActivity::class.java).putExtras(Bundle().apply { putNavigationDestination(R.id.feature_trips) }), "Szlak")
    }

    @Test
    fun `the language dialog switches the texts`() {
        val home = startApp()
        home.findViewById<View>(R.id.language_icon).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        // The LanguageDialog sits among the child fragments of the activity's fragments, so those
        // are flattened before the search.
        val dialog = (home as FragmentActivity).supportFragmentManager.fragments.flatMap { it.childFragmentManager.fragments }
            .filterIsInstance<LanguageDialog>().single()
        dialog.requireView().findViewById<View>(R.id.language_en).performClick()
        assertTrue(runUntil {
            // The lists are looked up again on each round because switching the language can
            // replace the views. A null list keeps the wait going until the English names appear.
            val places = home.findViewById<View>(R.id.recommended_places_list)
            places != null && "Castle" in texts(places) && "Trail" in texts(home.findViewById(R.id.recommended_trips_list))
        })
    }
}
