/*
 * Checks that each drawer button calls its AppNavigation method and closes the screen. For every
 * entry in destinations, the test builds a fresh activity and a proxy that records the names of
 * the methods called on it. It fills a LinearLayout with one DrawerButton per id, adds the QR
 * scanner id, wires the layout with DrawerNavigation.initClicks and clicks the one button. It then
 * expects exactly that method call and a finishing activity.
 */
package pl.norririo.treespot.application_core.drawer

import android.app.Application
import android.widget.LinearLayout
import androidx.fragment.app.FragmentActivity
import java.lang.reflect.Proxy
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import pl.norririo.treespot.application_core.R
import pl.norririo.treespot.application_core.app.AppNavigation

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class DrawerNavigationTest {

    /**
     * Maps button ids to the AppNavigation method names expected; the QR scanner button is only
     * added to the drawer and is not clicked here.
     */
    private val destinations = mapOf(
        R.id.drawer_map to "openMap",
        R.id.drawer_places to "openPlaces",
        R.id.drawer_trips to "openTrips",
        R.id.drawer_audio_guide to "openAudioGuide",
        R.id.drawer_terrain_game to "openQuests",
        R.id.drawer_panoramas to "openPanoramas",
        R.id.drawer_events to "openEvents",
        R.id.drawer_favourites to "openFavourites",
        R.id.drawer_tourist_guide to "openTouristGuide",
        R.id.drawer_about_park to "openAboutPark",
        R.id.drawer_settings to "openSettings",
    )

    @Test
    fun eachDrawerButtonClosesTheScreenAndOpensItsDestination() {
        destinations.forEach { (buttonId, destination) ->
            val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
            val calls = mutableListOf<String>()
            val appNavigation = Proxy.newProxyInstance(
                AppNavigation::class.java.classLoader, arrayOf(AppNavigation::class.java)
            ) { _, method, _ -> calls += method.name; null } as AppNavigation
            val drawer = LinearLayout(activity)
            (destinations.keys + R.id.drawer_qr_scanner).forEach { id ->
                drawer.addView(DrawerButton(activity).apply { this.id = id })
            }

            DrawerNavigation(appNavigation, activity).initClicks(drawer)
            drawer.findViewById<DrawerButton>(buttonId).performClick()

            // Comparing with a one-element list also proves that no other navigation method was
            // called.
            assertEquals(listOf(destination), calls)
            assertTrue(activity.isFinishing)
        }
    }
}
