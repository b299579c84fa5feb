/*
 * Checks the Koin-bound NewsRepository against a JDK HttpServer on a loopback port. The server
 * runs once per class and answers exact request URIs with fixed JSON. Its base URL is published
 * under TestTreespotApplication.URL_PROPERTY for the whole class. Each test loads the repository
 * modules with the Polish locale, and stops Koin afterwards.
 */
package pl.norririo.treespot.guideRepository

import com.sun.net.httpserver.HttpServer
import java.net.InetAddress
import java.net.InetSocketAddress
import java.text.SimpleDateFormat
import java.util.Locale
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.koin.core.context.loadKoinModules
import org.koin.core.context.stopKoin
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import pl.norririo.framework.core_database.language.LanguageManager
import pl.norririo.framework.core_treespot_framework.configuration.CoreTreespotModule
import pl.norririo.framework.core_treespot_framework.configuration.TestTreespotApplication
import pl.norririo.treespot.guideCommon.item.ItemId
import pl.norririo.treespot.guideCommon.news.repository.NewsRepository

/** The news repository bound by the app's Koin module, parsing the server's JSON served by a local server. */
@RunWith(RobolectricTestRunner::class)
@Config(application = TestTreespotApplication::class)
class NewsNetworkRepositoryTest {

    companion object {
        /**
         * Port 0 lets the system pick a free port, which is read back from server.address when the
         * URL is published.
         */
        private val server: HttpServer = HttpServer.create(InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0)
        /**
         * Keys are matched against the full request URI including its query, so only "?category=7"
         * exactly gets the filtered list.
         */
        private val replies = mapOf(
            "/pl/api/news" to """{"news":[{"id":1,"title":"Otwarcie","thumb":"a.jpg","date":"2024-05-01 10:00:00"},{"id":2,"title":"Festyn","thumb":"b.jpg","date":"2024-06-02 12:30:00"}]}""",
            "/pl/api/news?category=7" to """{"news":[{"id":2,"title":"Festyn","thumb":"b.jpg","date":"2024-06-02 12:30:00"}]}""",
            "/pl/api/newsCategories" to """{"status":"ok","categories":[{"id":7,"name":"Wydarzenia"},{"id":8,"name":"Przyroda"}]}""",
            "/pl/api/article/2" to """{"id":2,"thumb_id":30,"title":"Festyn","content":"<p>Zapraszamy</p>","media":[{"id":31},{"id":32}],"date_add":"2024-06-02 12:30:00","date_modify":"2024-06-03 08:00:00"}""",
        )

        @JvmStatic
        @BeforeClass
        fun startServer() {
            server.createContext("/") { exchange ->
                val body = replies[exchange.requestURI.toString()]?.toByteArray()
                // An unknown URI gets 404 with length -1, which means no body. A known one gets
                // 200 with the exact byte length of its reply.
                exchange.sendResponseHeaders(if (body == null) 404 else 200, body?.size?.toLong() ?: -1)
                body?.let { exchange.responseBody.write(it) }
                exchange.close()
            }
            server.start()
            System.setProperty(TestTreespotApplication.URL_PROPERTY, "http://127.0.0.1:${server.address.port}/")
        }

        @JvmStatic
        @AfterClass
        fun stopServer() {
            server.stop(0)
            // The property is cleared so that classes run later in the same JVM do not see this
            // server's address.
            System.clearProperty(TestTreespotApplication.URL_PROPERTY)
        }
    }

    /**
     * Expected dates are parsed with the same pattern as the served strings, in the default time
     * zone.
     */
    private val date = SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US)

    @Before
    fun setUp() {
        loadKoinModules(listOf(AppNavRepositoryModule(), CoreTreespotModule()))
        LanguageManager.currentLocale = Locale("pl")
    }

    @After
    fun tearDown() {
        stopKoin()
    }

    /**
     * The getter resolves the repository from Koin on each use, after setUp has loaded the
     * modules.
     */
    private val news: NewsRepository get() = GlobalContext.get().get()

    @Test
    fun `news, news of a category, categories and a news detail are read from the server`() = runBlocking {
        val all = news.getNews()
        assertEquals(listOf(1, 2), all.map { it.id.rawValue })
        assertEquals(listOf("Otwarcie", "Festyn"), all.map { it.name })
        assertEquals(date.parse("2024-05-01 10:00:00"), all.first().date)

        // Asking for category 7 hits the query-string reply, which holds only Festyn.
        assertEquals(listOf("Festyn"), news.getNews(ItemId(7)).map { it.name })

        assertEquals(listOf(7 to "Wydarzenia", 8 to "Przyroda"), news.getNewsCategories().map { it.id.rawValue to it.name })

        val detail = news.getNewsDetail(ItemId(2))
        assertEquals("Festyn", detail.name)
        assertEquals("<p>Zapraszamy</p>", detail.description.asString())
        // The thumbnail id 30 is expected first, followed by the media ids 31 and 32 in served
        // order.
        assertEquals(listOf(30, 31, 32), detail.multimedia.map { it.id.rawValue })
        // The expected date is the date_modify value, not date_add.
        assertEquals(date.parse("2024-06-03 08:00:00"), detail.dateModify)
    }
}
