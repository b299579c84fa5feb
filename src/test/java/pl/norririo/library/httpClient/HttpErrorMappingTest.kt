/*
 * Runs the JDK HttpServer on a loopback port and points a client from HttpClientProvider at it, so
 * tryToGet, tryToPost and tryToPostForm get real HTTP replies. Each request path picks a canned
 * status, Content-Type and body from replies. The tests check which HttpError subtype comes back
 * and what getErrorMessageFromServer reads from the body. The client has JSON content negotiation
 * and addUglyResponseValidation, which for /ugly paths turns a 200 carrying an ERROR status into
 * the error its code names. Server and client are built fresh for each test and closed after it.
 */
package pl.norririo.library.httpClient

import com.github.michaelbull.result.Err
import com.github.michaelbull.result.Ok
import com.github.michaelbull.result.Result
import com.sun.net.httpserver.HttpServer
import io.ktor.client.HttpClient
import io.ktor.client.plugins.contentnegotiation.ContentNegotiation
import io.ktor.serialization.kotlinx.json.json
import java.net.InetAddress
import java.net.InetSocketAddress
import kotlinx.coroutines.runBlocking
import kotlinx.serialization.Serializable
import kotlinx.serialization.json.Json
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Assert.fail
import org.junit.Before
import org.junit.Test
import pl.norririo.library.httpClient.error.ErrorMessageFromServer
import pl.norririo.library.httpClient.error.HttpError
import pl.norririo.library.httpClient.error.getErrorMessageFromServer
import pl.norririo.library.httpClient.factory.provider.HttpClientProvider
import pl.norririo.library.httpClient.factory.provider.HttpPlatformSpecificSettings
import pl.norririo.library.httpClient.methods.tryToGet
import pl.norririo.library.httpClient.methods.tryToPost
import pl.norririo.library.httpClient.methods.tryToPostForm
import pl.norririo.library.httpClient.parameters.buildParameters
import pl.norririo.library.httpClient.uglyResponse.addUglyResponseValidation

/** How the client's try-to-call functions turn server replies into [HttpError]s, against a local server. */
class HttpErrorMappingTest {

    /**
     * Body type for /item; the client's Json ignores unknown keys, so extra fields in a reply
     * would not fail decoding.
     */
    @Serializable
    data class Item(val id: Int, val name: String)

    private lateinit var server: HttpServer
    private lateinit var client: HttpClient
    private lateinit var base: String

    // path -> status, Content-Type (null: none), body
    private val replies = mapOf(
        "/item" to Triple(200, "application/json", """{"id":7,"name":"oak"}"""),
        "/missing" to Triple(404, "application/message+json", """{"message":"No such tree","code":"TREE_404"}"""),
        "/form" to Triple(422, "application/form-error+json", """{"email":["required","too short"]}"""),
        "/plain-400" to Triple(400, null, "bad"),
        "/crash" to Triple(503, "application/message+json", """{"message":"Maintenance"}"""),
        "/ugly-404" to Triple(200, "application/json", """{"status":"ERROR","message":"gone","code":404}"""),
        "/ugly-500" to Triple(200, "application/json", """{"status":"ERROR","message":"db down","code":500}"""),
    )
    /**
     * Text of the last POST body, so the form test can check how parameters were encoded.
     */
    private var lastForm: String? = null

    @Before
    fun startServer() {
        // Port 0 lets the system pick a free port, read back later through server.address.
        server = HttpServer.create(InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0)
        server.createContext("/") { exchange ->
            if (exchange.requestMethod == "POST") lastForm = exchange.requestBody.readBytes().decodeToString()
            // An unknown path gets a bare 404 with no type and no body.
            val (status, type, body) = replies[exchange.requestURI.path] ?: Triple(404, null, "")
            type?.let { exchange.responseHeaders.add("Content-Type", it) }
            val bytes = body.encodeToByteArray()
            // For HttpServer, -1 means no body at all, while a length of 0 would mean chunked
            // encoding.
            exchange.sendResponseHeaders(status, if (bytes.isEmpty()) -1 else bytes.size.toLong())
            exchange.responseBody.use { it.write(bytes) }
        }
        server.start()
        base = "http://127.0.0.1:${server.address.port}"
        val json = Json { ignoreUnknownKeys = true }
        client = HttpClientProvider(HttpPlatformSpecificSettings()).get {
            install(ContentNegotiation) { json(json) }
            // Only replies to paths starting with /ugly are inspected, so the ordinary 200 from
            // /item passes untouched.
            addUglyResponseValidation(json) { it.call.request.url.encodedPath.startsWith("/ugly") }
        }
    }

    @After
    fun stopServer() {
        client.close()
        server.stop(0)
    }

    /**
     * Turns an Ok into a test failure that names the value; fail throws, and the cast to Nothing
     * only fits the when's type.
     */
    private fun <T> Result<T, HttpError>.error(): HttpError = when (this) {
        is Ok -> fail("expected an error, got $value") as Nothing
        is Err -> error
    }

    @Test
    fun `a 2xx reply is the decoded body`() = runBlocking {
        // A 200 with application/json is decoded into Item and wrapped in Ok.
        assertEquals(Ok(Item(7, "oak")), client.tryToGet<Item>("$base/item"))
    }

    @Test
    fun `a 404 is Client NotFound with the server's text message`() = runBlocking {
        val error = client.tryToGet<Item>("$base/missing").error()
        assertTrue("got $error", error is HttpError.Client.NotFound)
        assertEquals(404, (error as HttpError.Client).response.status.value)
        // The message+json type makes the body read as Text with both message and code.
        assertEquals(ErrorMessageFromServer.Text("No such tree", "TREE_404"), error.getErrorMessageFromServer())
    }

    @Test
    fun `a 422 is Client UnprocessableEntity with the server's form errors`() = runBlocking {
        // The 422 body maps field names to message lists: getFor joins a field's messages with ",
        // " and gives null for a field not in the body.
        val error = client.tryToPost<Item>("$base/form").error()
        assertTrue("got $error", error is HttpError.Client.UnprocessableEntity)
        val message = error.getErrorMessageFromServer() as ErrorMessageFromServer.FormErrors
        assertEquals("required, too short", message.getFor("email"))
        assertNull(message.getFor("name"))
    }

    @Test
    fun `a 400 without a message type is Client BadRequest with no server message`() = runBlocking {
        // With no Content-Type, the body "bad" is not read as a server message, so the result is
        // null.
        val error = client.tryToGet<Item>("$base/plain-400").error()
        assertTrue("got $error", error is HttpError.Client.BadRequest)
        assertNull(error.getErrorMessageFromServer())
    }

    @Test
    fun `a 5xx is Server error, a server-side issue, with the server's message`() = runBlocking {
        val error = client.tryToGet<Item>("$base/crash").error()
        assertTrue("got $error", error is HttpError.Server)
        assertEquals(503, (error as HttpError.Server).response.status.value)
        // A 5xx counts as a connect-to-server issue; this body has no code, so Text carries only
        // the message.
        assertTrue(error.isConnectToServerIssue)
        assertEquals(ErrorMessageFromServer.Text("Maintenance"), error.getErrorMessageFromServer())
    }

    @Test
    fun `a posted form reaches the server and its 4xx reply maps like any other`() = runBlocking {
        // The form is URL-encoded, with the space sent as '+'. The handler ignores the method, so
        // /missing answers a POST with the same 404.
        val error = client.tryToPostForm<Item>("$base/missing", buildParameters { append("q", "oak tree") }).error()
        assertEquals("q=oak+tree", lastForm)
        assertTrue("got $error", error is HttpError.Client.NotFound)
    }

    @Test
    fun `a 200 carrying an ERROR status takes the code it carries`() = runBlocking {
        // Both replies are HTTP 200, but the validator takes the code from the JSON: 404 gives
        // Client.NotFound and 500 gives Server, each with that status.
        val clientError = client.tryToGet<Item>("$base/ugly-404").error()
        assertTrue("got $clientError", clientError is HttpError.Client.NotFound)
        assertEquals(404, (clientError as HttpError.Client).response.status.value)

        val serverError = client.tryToGet<Item>("$base/ugly-500").error()
        assertTrue("got $serverError", serverError is HttpError.Server)
        assertEquals(500, (serverError as HttpError.Server).response.status.value)
    }

    @Test
    fun `a refused connection is no HTTP error reply`() = runBlocking {
        // The port is kept before stopping, so the request targets a closed port; either Unknown
        // or an error flagged as a connection issue passes.
        val port = server.address.port
        server.stop(0)
        val error = client.tryToGet<Item>("http://127.0.0.1:$port/item").error()
        assertTrue("got $error", error is HttpError.Unknown || error.isConnectionIssue)
    }
}
