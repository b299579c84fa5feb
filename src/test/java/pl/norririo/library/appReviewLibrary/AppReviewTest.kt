/*
 * Runs the review library through AppReviewConfiguration, Koin and a local HTTP server standing in
 * for the review backend. setUp starts the server, which records "METHOD body" for each request
 * and answers with replyStatus, then starts Koin on the Robolectric application. tearDown stops
 * Koin before the server. factory() builds a ReviewFactory with a given session threshold and
 * delay. The tests show that session counts, opt-outs and unsent reviews are kept in storage that
 * later Review instances share. storage reads that store straight from Koin to check what is
 * pending.
 */
package pl.norririo.library.appReviewLibrary

import android.app.Application
import com.sun.net.httpserver.HttpServer
import java.net.InetAddress
import java.net.InetSocketAddress
import java.util.concurrent.CopyOnWriteArrayList
import kotlin.time.Duration
import kotlin.time.Duration.Companion.milliseconds
import kotlin.time.Duration.Companion.seconds
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeoutOrNull
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.android.ext.koin.androidContext
import org.koin.core.context.GlobalContext
import org.koin.core.context.startKoin
import org.koin.core.context.stopKoin
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import pl.norririo.library.appReviewLibrary.initialization.AppReviewConfiguration
import pl.norririo.library.appReviewLibrary.initialization.HappySessionConfig
import pl.norririo.library.appReviewLibrary.networking.Result
import pl.norririo.library.appReviewLibrary.review.AppReviewFactory
import pl.norririo.library.appReviewLibrary.review.Review
import pl.norririo.library.appReviewLibrary.review.ReviewFactory
import pl.norririo.library.appReviewLibrary.storage.AppReviewStorage

/**
 * The review library as the app sets it up (Koin, SharedPreferences, Retrofit), against a local
 * review server: when it asks for a review, and how it sends and resends one.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class AppReviewTest {

    private lateinit var server: HttpServer
    private lateinit var serverUrl: String
    /**
     * The handler runs on the server's thread while the test thread reads these, hence a
     * concurrent list and a volatile status.
     */
    private val received = CopyOnWriteArrayList<String>()
    @Volatile private var replyStatus = 201

    @Before
    fun setUp() {
        server = HttpServer.create(InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0)
        server.createContext("/review/reviews") { exchange ->
            received += "${exchange.requestMethod} ${exchange.requestBody.readBytes().decodeToString()}"
            // -1 sends the status with no response body.
            exchange.sendResponseHeaders(replyStatus, -1)
            exchange.close()
        }
        server.start()
        // Retrofit needs a base URL that ends in "/".
        serverUrl = "http://127.0.0.1:${server.address.port}/review/"
        // Koin is started per test and stopped in tearDown, so each test resolves AppReviewStorage
        // in a fresh global context.
        startKoin { androidContext(RuntimeEnvironment.getApplication()) }
    }

    @After
    fun tearDown() {
        stopKoin()
        server.stop(0)
    }

    /**
     * The defaults are two sessions and a 1 ms delay, so a session counts almost as soon as
     * applicationStarted is called.
     */
    private fun factory(sessionsTillDialog: Int = 2, delay: Duration = 1.milliseconds): ReviewFactory =
        AppReviewConfiguration(
            serverUrl = serverUrl,
            projectId = "pl.example.park",
            applicationVersion = "1.0.15",
        ).initializeFactory(HappySessionConfig(sessionsTillDialog = sessionsTillDialog, delayBetweenDialogs = delay))

    /**
     * Each suspending applicationStarted finishes before the next starts, so sessions are counted
     * one after another.
     */
    private fun Review.sessions(count: Int) = runBlocking { repeat(count) { applicationStarted() } }

    /**
     * Looked up on each access, from whichever Koin context is current.
     */
    private val storage get() = GlobalContext.get().get<AppReviewStorage>()

    @Test
    fun `asks only once the configured number of sessions has passed`() {
        val review = factory(sessionsTillDialog = 3).create()
        review.sessions(2)
        assertFalse(review.shouldAskForReview)
        review.sessions(1)
        assertTrue(review.shouldAskForReview)
        // Three sessions passed of three needed; at two of three the review was not yet asked for.
        assertEquals(3, review.getSessionSnapshot().passedSessions)
        assertEquals(3, review.getSessionSnapshot().neededSessions)
    }

    @Test
    fun `a session counts only once it has lasted the delay`() {
        val review = factory(sessionsTillDialog = 1, delay = 10.seconds).create()
        // The timeout cancels applicationStarted after 100 ms, long before the 10 s delay, so that
        // session never counts: passedSessions stays 0.
        runBlocking { withTimeoutOrNull(100.milliseconds) { review.applicationStarted() } }
        assertEquals(0, review.getSessionSnapshot().passedSessions)
        assertFalse(review.shouldAskForReview)

        // With a 20 ms delay the session completes inside the call, so one session reaches the
        // threshold of one.
        val quick = factory(sessionsTillDialog = 1, delay = 20.milliseconds).create()
        quick.sessions(1)
        assertTrue(quick.shouldAskForReview)
    }

    @Test
    fun `the count is kept across app starts`() {
        // One session is stored here. A new Review starts from 1 of 2, so it does not ask yet;
        // after one more session, even a third fresh instance sees 2 of 2.
        factory(sessionsTillDialog = 2).create().sessions(1)
        val later = factory(sessionsTillDialog = 2).create()
        assertFalse(later.shouldAskForReview)
        later.sessions(1)
        assertTrue(factory(sessionsTillDialog = 2).create().shouldAskForReview)
    }

    @Test
    fun `ask me later waits for the sessions again`() {
        val review = factory(sessionsTillDialog = 2).create()
        review.sessions(2)
        assertTrue(review.shouldAskForReview)
        // Ask-later resets the wait: with a threshold of two, one session is not enough and the
        // second brings the question back.
        review.askMeLaterIfNotDisabled()
        assertFalse(review.shouldAskForReview)
        review.sessions(1)
        assertFalse(review.shouldAskForReview)
        review.sessions(1)
        assertTrue(review.shouldAskForReview)
    }

    @Test
    fun `dont ask stops asking for good, until enabled again`() {
        val review = factory(sessionsTillDialog = 1).create()
        review.sessions(1)
        review.dontAskMeMore()
        review.sessions(5)
        assertFalse(review.shouldAskForReview)
        // After dontAskMeMore, ask-later changes nothing, even for a new instance, and the
        // snapshot still reports the dialog as shown.
        review.askMeLaterIfNotDisabled()
        assertFalse(factory(sessionsTillDialog = 1).create().shouldAskForReview)
        assertTrue(review.getSessionSnapshot().wasDialogShown)

        // Re-enabling also restarts the wait, so the question returns only after one more session
        // at this threshold.
        review.enableAndAskMeLater()
        assertFalse(review.shouldAskForReview)
        review.sessions(1)
        assertTrue(review.shouldAskForReview)
    }

    @Test
    fun `a review that failed to send is kept and resent at the next start`() {
        val review = factory().create()
        val negative = AppReviewFactory().createNegative(email = "a@b.pl", comment = "Too few trees")
        // A 503 yields Failure and the review stays in storage, yet asking still stops.
        replyStatus = 503
        assertEquals(Result.Failure, runBlocking { review.sendReview(negative) })
        assertEquals(negative, runBlocking { storage.get() })
        assertFalse("a sent review stops the asking", review.shouldAskForReview)

        replyStatus = 201
        val nextStart = factory().create()
        // The next start resends the stored review, returns Success and clears storage. The server
        // has then seen two requests: the failed one and the resend.
        assertEquals(Result.Success, runBlocking { nextStart.applicationStarted() })
        assertNull(runBlocking { storage.get() })
        assertEquals(2, received.size)
        val body = received.last()
        assertTrue(body, body.startsWith("POST "))
        // Fields are checked as substrings, so the order of the JSON keys doesn't matter.
        for (part in listOf(
            "\"app_id\":\"pl.example.park\"", "\"app_version\":\"1.0.15\"", "\"is_positive\":false",
            "\"origin\":\"android\"", "\"comment\":\"Too few trees\"", "\"email\":\"a@b.pl\"",
        )) assertTrue("$part in $body", body.contains(part))

        // With nothing pending, applicationStarted returns Unit and sends no request.
        assertEquals(Unit, runBlocking { factory().create().applicationStarted() })
        assertEquals("nothing left to resend", 2, received.size)
    }

    @Test
    fun `a review the server rejects is not resent`() {
        val review = factory().create()
        // A 422 yields BadRequest and nothing is kept, so a rejected review is never resent.
        replyStatus = 422
        assertEquals(Result.BadRequest, runBlocking { review.sendReview(AppReviewFactory().createPositive()) })
        assertNull(runBlocking { storage.get() })
        assertTrue(received.single().contains("\"is_positive\":true"))
    }

    @Test
    fun `a review sent while the server is down is kept`() {
        val review = factory().create()
        // With the server stopped the connection fails, which counts as Failure, and the review is
        // kept.
        server.stop(0)
        assertEquals(Result.Failure, runBlocking { review.sendReview(AppReviewFactory().createPositive()) })
        assertNotNull(runBlocking { storage.get() })
    }
}
