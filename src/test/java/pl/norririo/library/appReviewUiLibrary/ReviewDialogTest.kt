/*
 * Drives the ReviewDialog fragment in a Robolectric AppCompatActivity against a local HTTP server
 * that records each request body and answers 201. setUp starts the server, then Koin with
 * AppReviewUiModule, then builds the ReviewFactory the dialog's actions go through, and finally
 * the activity. Tests show the dialog, click its views and run the main looper after each step.
 * idleUntil waits for results that arrive from the network thread. The last test shows that the
 * dialog's buttons change the stored state a separately created Review reads.
 */
package pl.norririo.library.appReviewUiLibrary

import android.app.Application
import android.content.Intent
import android.os.Looper
import android.view.View
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import com.sun.net.httpserver.HttpServer
import java.net.InetAddress
import java.net.InetSocketAddress
import java.util.concurrent.CopyOnWriteArrayList
import kotlin.time.Duration.Companion.milliseconds
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.android.ext.koin.androidContext
import org.koin.core.context.startKoin
import org.koin.core.context.stopKoin
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowToast
import pl.norririo.library.appReviewLibrary.initialization.AppReviewConfiguration
import pl.norririo.library.appReviewLibrary.initialization.HappySessionConfig
import pl.norririo.library.appReviewLibrary.review.Review
import pl.norririo.library.appReviewLibrary.review.ReviewFactory
import pl.norririo.library.appReviewUiLibrary.dialog.ReviewDialog
import pl.norririo.library.appReviewUiLibrary.initialization.AppReviewUiModule

/** The rate-the-app dialog with the review library as the app sets it up, against a local review server. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class ReviewDialogTest {

    private lateinit var server: HttpServer
    private val received = CopyOnWriteArrayList<String>()
    private lateinit var factory: ReviewFactory
    private lateinit var activity: AppCompatActivity
    private lateinit var dialog: ReviewDialog

    @Before
    fun setUp() {
        server = HttpServer.create(InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0)
        server.createContext("/review/reviews") { exchange ->
            received += exchange.requestBody.readBytes().decodeToString()
            exchange.sendResponseHeaders(201, -1)
            exchange.close()
        }
        server.start()
        startKoin {
            androidContext(RuntimeEnvironment.getApplication())
            modules(AppReviewUiModule())
        }
        factory = AppReviewConfiguration(
            serverUrl = "http://127.0.0.1:${server.address.port}/review/",
            projectId = "pl.example.park",
            applicationVersion = "1.0.15",
        ).initializeFactory(HappySessionConfig(sessionsTillDialog = 2, delayBetweenDialogs = 1.milliseconds))
        val controller = Robolectric.buildActivity(AppCompatActivity::class.java)
        activity = controller.get()
        // The theme is set between building and setup() so it applies when the activity creates
        // its views.
        activity.setTheme(R.style.Theme_App)
        controller.setup()
    }

    @After
    fun tearDown() {
        stopKoin()
        server.stop(0)
    }

    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    /**
     * Up to 300 rounds of running the looper and sleeping 10 ms, about three seconds, leaving as
     * soon as the condition holds; otherwise the final assert fails with "timed out".
     */
    private fun idleUntil(condition: () -> Boolean) {
        repeat(300) {
            idle()
            if (condition()) return
            Thread.sleep(10)
        }
        assertTrue("timed out", condition())
    }

    /**
     * show() only schedules the fragment transaction; running the looper commits it so requireView
     * has a view.
     */
    private fun showDialog() {
        dialog = ReviewDialog()
        dialog.show(activity.supportFragmentManager, "review")
        idle()
    }

    /**
     * Running the looper after the click applies any UI change the click posted before the checks
     * read it.
     */
    private fun click(id: Int) {
        dialog.requireView().findViewById<View>(id).performClick()
        idle()
    }

    /**
     * Only VISIBLE counts, so GONE and INVISIBLE both read as not shown.
     */
    private fun shown(id: Int) = dialog.requireView().findViewById<View>(id).visibility == View.VISIBLE

    private val title get() = dialog.requireView().findViewById<TextView>(R.id.review_dialog_title).text.toString()

    /**
     * A dismissed dialog is removed from the fragment manager, so the lookup by the "review" tag
     * returns null.
     */
    private val isDialogShown get() = activity.supportFragmentManager.findFragmentByTag("review") != null

    private fun Review.sessions(count: Int) = runBlocking { repeat(count) { applicationStarted() } }

    @Test
    fun `like sends a positive review and offers rating the app in the store`() {
        showDialog()
        assertEquals("Do you like our app?", title)
        assertTrue(shown(R.id.review_like_button) && shown(R.id.review_dislike_button))
        assertFalse(shown(R.id.review_dialog_form_root) || shown(R.id.review_dialog_positive_root))

        click(R.id.review_like_button)
        // The send runs off the main thread, so this waits until the server has recorded one body.
        idleUntil { received.size == 1 }
        assertTrue(received.single(), received.single().contains("\"is_positive\":true"))
        assertTrue(received.single(), received.single().contains("\"app_id\":\"pl.example.park\""))
        assertTrue(shown(R.id.review_dialog_positive_root))
        assertFalse(shown(R.id.review_like_button))
        assertEquals(activity.getString(R.string.msg_positive_rate), title)

        // Robolectric records the started intent instead of opening it, so the store-page URL
        // built from the package name can be read back.
        click(R.id.review_positive_ok_button)
        val rating = shadowOf(activity).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, rating.action)
        assertEquals("http://play.google.com/store/apps/details?id=${activity.packageName}", rating.dataString)
        assertFalse(isDialogShown)

        // After a positive review was sent, three more sessions still don't bring the question
        // back.
        val review = factory.create()
        review.sessions(3)
        assertFalse("a sent review ends the asking", review.shouldAskForReview)
    }

    @Test
    fun `dislike leads to the form, which sends a negative review with the e-mail and comment`() {
        showDialog()
        click(R.id.review_dislike_button)
        assertTrue(shown(R.id.review_dialog_form_root))
        assertFalse(shown(R.id.review_like_button))
        assertEquals("Help us improve it!", title)

        // Back from the form returns to the like/dislike question; the dialog stays open.
        dialog.dialog!!.onBackPressed(); idle()
        assertTrue("back returns to the question", shown(R.id.review_like_button))
        assertFalse(shown(R.id.review_dialog_form_root))
        assertTrue(isDialogShown)

        click(R.id.review_dislike_button)
        // Text is set straight on the fields; sending closes the dialog, and then exactly one body
        // must have arrived, with a thank-you toast.
        dialog.requireView().findViewById<TextView>(R.id.review_form_email_value).text = "ola@example.pl"
        dialog.requireView().findViewById<TextView>(R.id.review_form_comment_value).text = "More benches"
        click(R.id.review_send_button)
        idleUntil { !isDialogShown }
        val body = received.single()
        for (part in listOf("\"is_positive\":false", "\"email\":\"ola@example.pl\"", "\"comment\":\"More benches\""))
            assertTrue("$part in $body", body.contains(part))
        assertEquals(activity.getString(R.string.thank_you_for_reporting), ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun `later asks again after the sessions, don't ask never again`() {
        // Two sessions at a threshold of two make the review due before the dialog is shown.
        val review = factory.create()
        review.sessions(2)
        assertTrue(review.shouldAskForReview)

        showDialog()
        click(R.id.review_ask_later_button)
        assertFalse(isDialogShown)
        assertFalse(review.shouldAskForReview)
        // After "later", two more sessions make the review due again.
        review.sessions(2)
        assertTrue(review.shouldAskForReview)

        showDialog()
        click(R.id.dont_ask_me_button)
        assertFalse(isDialogShown)
        review.sessions(3)
        assertFalse(review.shouldAskForReview)
        // Neither "later" nor "don't ask" sends anything to the server.
        assertNull(received.firstOrNull())
    }
}
