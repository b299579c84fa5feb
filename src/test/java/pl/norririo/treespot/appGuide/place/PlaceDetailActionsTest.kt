/*
 * Drives place 1's detail screen in the started app under Robolectric and checks what each action
 * starts or changes. openPlace opens the detail and waits for the place's name. screen digs the
 * visible fragment out of the nav host. click first empties the shadow application's record of
 * started activities, so the intent it returns belongs to that click alone. The tests read
 * launched intents, the favourites repository taken from Koin, and the audio controls. The audio
 * test writes a clip into the app's files directory and then reopens the screen so the clip can be
 * found.
 */
package pl.norririo.treespot.appGuide.place

import android.app.Activity
import android.content.Intent
import android.os.Looper
import android.view.View
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.navigation.fragment.NavHostFragment
import androidx.recyclerview.widget.RecyclerView
import java.io.File
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.koin.core.context.GlobalContext
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import kotlinx.coroutines.runBlocking
import pl.norririo.framework.core.phoneDialog.PhoneDialog
import pl.norririo.treespot.appGuide.favourites.FavouritesFragment
import pl.norririo.treespot.guideCommon.cumulativeMap.CumulativeMapLoadPolicy
import pl.norririo.treespot.guideCommon.item.ItemId
import pl.norririo.treespot.guideCommon.item.putItemId
import pl.norririo.treespot.mazurski_park_krajobrazowy.R
import pl.norririo.treespot.mazurski_park_krajobrazowy.StartedAppTest
import pl.norririo.treespot.guideCommon.modifier.ItemModifier
import pl.norririo.treespot.mazurski_park_krajobrazowy.StartedApp
import pl.norririo.treespot.mazurski_park_krajobrazowy.StartedApp.nextScreen
import pl.norririo.treespot.mazurski_park_krajobrazowy.StartedApp.openScreen
import pl.norririo.treespot.mazurski_park_krajobrazowy.StartedApp.runUntil
import pl.norririo.treespot.mazurski_park_krajobrazowy.StartedApp.texts
import pl.norririo.treespot.mazurski_park_krajobrazowy.StartedApp.waitForText
import pl.norririo.treespot.mazurski_park_krajobrazowy.navigation.startWithDestination
import pl.norririo.treespot.trailNetworkMap.cumulative.CumulativeMapFeatureActivity
import pl.norririo.treespot.trailNetworkMap.cumulative.getCumulativeMapPolicy
import pl.norririo.treespot.treespotCommon.favourites.FavouritesRepository

/** The actions on a served place's detail (item 1 "Zamek": two phones, a website, an e-mail, a sound 4110) */
class PlaceDetailActionsTest : StartedAppTest() {

    /**
     * Shadow of the application; it records every activity started from any screen, and click and
     * the phone-dialog check both read it.
     */
    private val app = shadowOf(RuntimeEnvironment.getApplication())

    /**
     * openScreen comes from StartedApp; the assertion fails the test at once if "Zamek" never
     * appears.
     */
    private fun openPlace(): Activity = openScreen(R.id.feature_place_detail) { putItemId(ItemId(1)) }
        .also { assertTrue(it.waitForText("Zamek")) }

    /**
     * single() throws unless the activity holds exactly one NavHostFragment; the last child of
     * that host is taken as the screen now shown.
     */
    private fun Activity.screen(): Fragment = (this as FragmentActivity).supportFragmentManager.fragments
        .filterIsInstance<NavHostFragment>().single().childFragmentManager.fragments.last()

    /** Clicks the view and returns the activity it started */
    private fun Activity.click(id: Int): Intent? {
        // The loop body is empty: each nextStartedActivity call consumes one recorded start, so
        // this drains the queue. Without it, an intent left over from an earlier step would be
        // returned as this click's result.
        while (app.nextStartedActivity != null) Unit
        findViewById<View>(id).performClick()
        // Runs the work the click posted to the main looper, so its activity start is recorded
        // before it is read.
        shadowOf(Looper.getMainLooper()).idle()
        // Null when the click started nothing, as the phone button does, since it only opens a
        // dialog.
        return app.nextStartedActivity
    }

    @Test
    fun `calls a number picked in the phone dialog, opens the website, writes an e-mail, shares, shows the place on the map and navigates`() {
        val place = openPlace()
        // The phone button starts no activity; with two numbers served it shows PhoneDialog inside
        // the current screen.
        assertNull(place.click(R.id.info_phone))
        val dialog = place.screen().childFragmentManager.findFragmentByTag(PhoneDialog.TAG) as PhoneDialog
        val phones = dialog.requireView().findViewById<RecyclerView>(R.id.phone_list)
        assertEquals(listOf("+48 111222333", "+48 444555666"), texts(phones))
        // Position 1 is the second number. The dial intent is read straight from the shadow
        // because this click happens in the dialog and not through click.
        phones.findViewHolderForAdapterPosition(1)!!.itemView.performClick()
        assertEquals(Intent.ACTION_DIAL to "tel:+48 444555666", app.nextStartedActivity.let { it.action to it.dataString })
        assertEquals(Intent.ACTION_VIEW to "http://www.zamek.pl", place.click(R.id.info_www)!!.let { it.action to it.dataString })
        // The e-mail intent carries its address as a string-array extra, not as the intent's data.
        assertEquals(listOf("zamek@park.pl"), place.click(R.id.info_email)!!.getStringArrayExtra(Intent.EXTRA_EMAIL)!!.toList())
        // Sharing is wrapped in a chooser, and the real share intent travels as the chooser's
        // EXTRA_INTENT.
        val share = place.click(R.id.place_share)!!.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        // The shared text is the server base URL followed by qr/ and the item id, here 1.
        assertEquals("${StartedApp.server.baseUrl}qr/1", share.getStringExtra(Intent.EXTRA_TEXT))
        val map = place.click(R.id.info_map)!!
        assertEquals(CumulativeMapFeatureActivity::class.java.name, map.component?.className)
        // The map opens with a single load policy narrowed to item 1 by an Id modifier.
        assertEquals(listOf(CumulativeMapLoadPolicy.Places(ItemModifier.Id(ItemId(1)))), map.extras!!.getCumulativeMapPolicy()!!.loadPolicies)
        // no location yet: no distance shown, Google Maps leads from wherever the user is to the place
        assertFalse(place.findViewById<View>(R.id.item_location_info).isShown)
        // %2C is the URL-encoded comma between 53.8 and 21.6. No origin is passed, so the route
        // starts from wherever the maps app places the user.
        assertEquals("https://www.google.com/maps/dir/?api=1&destination=53.8%2C21.6", place.click(R.id.navigate)!!.dataString)
    }

    @Test
    fun `adds the place to favourites, removes it, and the snackbar leads to the favourites`() {
        val place = openPlace()
        // Taken from Koin's global context: the same repository instance the screen writes to.
        val favourites = GlobalContext.get().get<FavouritesRepository>()
        place.click(R.id.place_favourites_button)
        // isInFavourites is suspending; runBlocking lets runUntil poll it until the screen's write
        // lands.
        assertTrue(runUntil { runBlocking { favourites.isInFavourites(1) } })
        place.click(R.id.place_favourites_button)
        // The second click removes the place, and the snackbar text confirms the removal.
        assertTrue(runUntil { runBlocking { !favourites.isInFavourites(1) } } && place.waitForText("Removed from favourites"))
        place.click(R.id.place_favourites_button)
        // The third click adds the place back, so the snackbar now carries the action that leads
        // to the favourites.
        assertTrue(place.waitForText("Added to favourites"))
        // The snackbar action switches the nav host to FavouritesFragment, which lists Zamek.
        place.findViewById<View>(R.id.snackbar_action).performClick()
        assertTrue(runUntil { place.screen() is FavouritesFragment } && place.waitForText("Zamek"))
    }

    /** Silent MPEG-1 layer III frames (128 kbit/s, 44.1 kHz): [frames] x 26 ms */
    private fun silentMp3(frames: Int) = ByteArray(frames * 417) { i ->
        byteArrayOf(0xFF.toByte(), 0xFB.toByte(), 0x90.toByte(), 0x64).getOrElse(i % 417) { 0 }
    }

    @Test
    fun `a clip the server lacks fails quietly, the downloaded clip plays and pauses`() {
        // var, because the screen is replaced by a new activity further down.
        var place = openPlace()
        // A lambda, so each call finds the button in whichever activity place holds at that
        // moment.
        val button = { place.findViewById<View>(R.id.play_pause_button) }
        assertTrue(runUntil { place.findViewById<View>(R.id.audio_layout).isShown })
        button().performClick()
        // A limited wait of 5. The assertion is that the button never turns to "Pause": the server
        // has no clip, nothing plays, and no failure surfaces.
        assertFalse(runUntil(5) { button().contentDescription == "Pause" })

        val files = RuntimeEnvironment.getApplication().filesDir
        // Saves the clip as audio/4110.mp3 under filesDir, matching the place's sound 4110. 400
        // blocks of 417 bytes come to 166,800 bytes.
        File(files, "audio").apply { mkdirs() }.resolve("4110.mp3").writeBytes(silentMp3(400))
        // The detail is reopened so it looks for the clip again; nextScreen returns the activity
        // this start created.
        place.startWithDestination(R.id.feature_place_detail) { putItemId(ItemId(1)) }
        place = nextScreen()!!
        // play_time appears only once the local clip is found.
        assertTrue(runUntil { place.findViewById<View>(R.id.play_time).isShown })
        button().performClick()
        // The first click starts playback, which flips the description to "Pause"; the second
        // pauses it and flips it back.
        assertTrue(runUntil { button().contentDescription == "Pause" })
        button().performClick()
        assertTrue(runUntil { button().contentDescription == "Play" })
    }
}
