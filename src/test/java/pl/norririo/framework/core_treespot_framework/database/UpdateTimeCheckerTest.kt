/*
 * Serves update_time.json from a ParkServer over a temp folder and reads it back through the
 * UpdateTimeNetworking that Koin provides. It then compares the resulting model with the times
 * stored in DatabaseManagerMemory. The server and URL property are set up once per class, before
 * Robolectric builds TestTreespotApplication, whose constructor reads the property. Koin is
 * stopped after every test because each test gets a new application. Each test writes its own
 * JSON, then asks UpdateTimeChecker both whether all databases are current and which ones to
 * download.
 */
package pl.norririo.framework.core_treespot_framework.database

import java.io.File
import java.nio.file.Files
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.koin.core.context.stopKoin
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import pl.norririo.framework.core_database.databaseManager.DatabaseManagerMemory
import pl.norririo.framework.core_database.updater.models.UpdateTimeModel
import pl.norririo.framework.core_treespot_framework.configuration.TestTreespotApplication
import pl.norririo.framework.core_treespot_framework.configuration.TreespotApplication
import pl.norririo.framework.core_treespot_framework.update.UpdateTimeResponse
import pl.norririo.framework.core_treespot_framework.update.networking.UpdateTimeNetworking
import pl.norririo.stub.server.ParkServer

/** The update times asked of the stand-in server through the app's Koin modules, against the stored ones. */
@RunWith(RobolectricTestRunner::class)
@Config(application = TestTreespotApplication::class)
class UpdateTimeCheckerTest {

    companion object {
        private val dataFolder: File = Files.createTempDirectory("park").toFile()
        private val server = ParkServer(dataFolder)

        @JvmStatic
        @BeforeClass
        fun startServer() {
            server.start()
            // Must happen before Robolectric creates the application, because the URL is taken
            // only at construction.
            System.setProperty(TestTreespotApplication.URL_PROPERTY, server.baseUrl)
        }

        @JvmStatic
        @AfterClass
        fun stopServer() {
            server.close()
            System.clearProperty(TestTreespotApplication.URL_PROPERTY)
            dataFolder.deleteRecursively()
        }
    }

    /**
     * Stored times are 100, 200, 300 and 400. Each test then moves one or two of them forward on
     * the server side.
     */
    private val memory = DatabaseManagerMemory(TreespotApplication.application).apply {
        lastModifiedTime = 100
        lastModifiedQuestTime = 200
        lastModifiedStoreTime = 300
        lastModifiedContentTime = 400
    }

    @After
    fun tearDown() {
        stopKoin()
    }

    /**
     * The file is overwritten before each request, so the server answers with what the calling
     * test wrote. A response that is not Success fails with ClassCastException.
     */
    private fun serverTimes(json: String): UpdateTimeModel {
        File(dataFolder, "update_time.json").writeText(json)
        val response = runBlocking { GlobalContext.get().get<UpdateTimeNetworking>().getUpdateTime() }
        return (response as UpdateTimeResponse.Success).updateTimeModel
    }

    @Test
    fun sameTimesAreUpToDate() {
        // the times the server leaves out (bus, trash) don't count
        val model = serverTimes("""{"lastModifiedTime":100,"lastModifiedQuestTime":200,"lastModifiedStoreTime":300,"lastModifiedContentTime":400}""")

        assertTrue(UpdateTimeChecker().checkIfDatabasesAreUpToDate(model, memory))
        assertEquals(emptyList<TreespotDatabase>(), UpdateTimeChecker().getDatabaseTypesToDownload(model, memory))
    }

    @Test
    fun newerQuestTimeAsksForTheQuestDatabase() {
        // Only the quest time moves, from 200 to 250, so QUEST is the only database asked for.
        val model = serverTimes("""{"lastModifiedTime":100,"lastModifiedQuestTime":250,"lastModifiedStoreTime":300,"lastModifiedContentTime":400}""")

        assertFalse(UpdateTimeChecker().checkIfDatabasesAreUpToDate(model, memory))
        assertEquals(listOf(TreespotDatabase.QUEST), UpdateTimeChecker().getDatabaseTypesToDownload(model, memory))
    }

    @Test
    fun newerGuideOrStoreTimesAskForTheGuideDatabaseOnce() {
        // lastModifiedTime moves from 100 to 101 and lastModifiedStoreTime from 300 to 301. Both
        // are expected to yield NORMAL, listed once. lastModifiedBusTime 5, which memory was never
        // given, is expected to add PUBLIC_TRANSPORT.
        val model = serverTimes("""{"lastModifiedTime":101,"lastModifiedQuestTime":200,"lastModifiedStoreTime":301,"lastModifiedContentTime":400,"lastModifiedBusTime":5}""")

        assertFalse(UpdateTimeChecker().checkIfDatabasesAreUpToDate(model, memory))
        assertEquals(
            listOf(TreespotDatabase.NORMAL, TreespotDatabase.PUBLIC_TRANSPORT),
            UpdateTimeChecker().getDatabaseTypesToDownload(model, memory)
        )
    }
}
