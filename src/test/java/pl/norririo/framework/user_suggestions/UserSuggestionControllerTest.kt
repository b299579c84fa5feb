/*
 * Drives UserSuggestionController against an in-process HTTP server on a loopback port. The server
 * records each request's method, content type and body, and replies with responseCode and
 * responseBody, which a test may change before sending. send() runs the submission, lets the main
 * looper deliver LiveData updates, then returns the last view state. parts() splits the one
 * recorded multipart body into named parts so the form fields can be checked.
 */
package pl.norririo.framework.user_suggestions

import android.app.Application
import org.robolectric.annotation.Config
import android.os.Looper
import com.sun.net.httpserver.HttpServer
import java.awt.image.BufferedImage
import java.io.File
import java.net.InetAddress
import java.net.InetSocketAddress
import javax.imageio.ImageIO
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.rules.TemporaryFolder
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import pl.norririo.framework.user_suggestions.model.SubmitItemRequest
import pl.norririo.framework.user_suggestions.networking.RetrofitSubmitItemNetwork

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class UserSuggestionControllerTest {

    @get:Rule
    val folder = TemporaryFolder()

    /**
     * One multipart section; fileName is null when the part has no filename attribute, as for
     * plain form fields.
     */
    private class Part(val name: String, val fileName: String?, val value: String)

    /**
     * Read by the handler at reply time, so a test must set it before calling send.
     */
    private var responseCode = 200
    private var responseBody = """{"status":"OK"}"""
    private val received = mutableListOf<Pair<String, String>>()

    /**
     * Port 0 lets the OS pick a free port. JUnit makes a new instance for each test, so each test
     * gets its own started server, which tearDown stops.
     */
    private val server = HttpServer.create(InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0).apply {
        // The path must match where RetrofitSubmitItemNetwork posts relative to the base URL built
        // in send.
        createContext("/report/api/submitItem") { exchange ->
            received += exchange.requestMethod + " " + exchange.requestHeaders.getFirst("Content-Type") to
                exchange.requestBody.readBytes().toString(Charsets.UTF_8)
            val body = responseBody.toByteArray()
            exchange.responseHeaders.add("Content-Type", "application/json")
            // The exact body length is declared so the client reads the whole JSON reply.
            exchange.sendResponseHeaders(responseCode, body.size.toLong())
            exchange.responseBody.use { it.write(body) }
        }
        start()
    }

    private val request = SubmitItemRequest(
        userEmail = "jan@example.pl",
        name = "Wieża widokowa",
        latitude = 53.8,
        longitude = 21.6,
        categoryId = 4
    )

    @After
    fun tearDown() {
        server.stop(0)
    }

    private fun send(photo: File?): SubmitItemViewState {
        val network = RetrofitSubmitItemNetwork("http://127.0.0.1:${server.address.port}/")
        // runBlocking does not return until the coroutines launched in its scope finish, so a
        // request the controller starts on this scope has completed before looping the main
        // thread.
        val controller = runBlocking {
            UserSuggestionController(this, network).apply { sendItem(request, photo) }
        }
        // Runs pending main-thread work so values posted to the LiveData are set; the !! fails if
        // no state was ever posted.
        shadowOf(Looper.getMainLooper()).idle()
        return controller.submitItemLiveData.value!!
    }

    private fun parts(): List<Part> {
        // single() also asserts that exactly one request reached the server.
        val (head, body) = received.single()
        assertTrue(head, head.startsWith("POST multipart/form-data"))
        // Matches each part's name and optional filename, skips any further headers up to the
        // blank line, then takes the value lazily up to the CRLF before the next boundary.
        // DOT_MATCHES_ALL lets a value span line breaks.
        return Regex("Content-Disposition: form-data; name=\"([^\"]+)\"(?:; filename=\"([^\"]*)\")?\r\n(?:[^\r\n]+\r\n)*\r\n(.*?)\r\n--", RegexOption.DOT_MATCHES_ALL)
            .findAll(body)
            .map { Part(it.groupValues[1], it.groups[2]?.value, it.groupValues[3]) }
            .toList()
    }

    @Test
    fun sendsTheFilledFieldsAsAForm() {
        val state = send(photo = null)

        // After a 200 reply with status OK, the final state is expected to equal a
        // default-constructed SubmitItemViewState.
        assertEquals(SubmitItemViewState(), state)
        // Comparing the whole map also shows that no photo part is sent when photo is null.
        val parts = parts().associate { it.name to it.value }
        assertEquals(
            mapOf(
                "user_email" to "jan@example.pl",
                "name" to "Wieża widokowa",
                "latitude" to "53.8",
                "longitude" to "21.6",
                "category_id" to "4"
            ),
            parts
        )
    }

    @Test
    fun sendsThePhotoAsAFilePart() {
        val photo = folder.newFile("photo.png")
        // Writes a real 40×30 PNG. The sent part is still named submit_item.jpg, whatever the
        // source file is called.
        ImageIO.write(BufferedImage(40, 30, BufferedImage.TYPE_INT_RGB), "png", photo)

        val state = send(photo)

        assertEquals(SubmitItemViewState(), state)
        val photoPart = parts().single { it.name == "photo" }
        assertEquals("submit_item.jpg", photoPart.fileName)
        assertEquals("jan@example.pl", parts().single { it.name == "user_email" }.value)
    }

    @Test
    fun showsTheErrorsTheServerGives() {
        responseCode = 422
        // The server's message maps field names to lists of texts. The state is expected to hold
        // all of them in the order given: e-mail first, then name.
        responseBody = """{"status":"ERROR","code":422,"message":{"user_email":["Niepoprawny e-mail."],"name":["Za krótka nazwa."]}}"""

        val state = send(photo = null)

        assertFalse(state.isLoading)
        assertTrue(state.showError)
        assertEquals(listOf("Niepoprawny e-mail.", "Za krótka nazwa."), state.errors)
    }
}
