/*
 * Runs the settings view models, resolved from Koin, against a ParkServer that serves whatever the
 * tests write into a temporary folder. The companion starts the server once for the class and
 * publishes its base URL, so it must be up before setUp builds the database configuration from
 * server.baseUrl. Each setUp does the following: loads fresh Koin modules, reinitialises the
 * database manager, seeds a single panorama multimedia row with id 40, and reports the task
 * service as idle. tearDown then stops Koin. Each test observes viewStateData forever, calls
 * start(), and polls with awaitState. It reads requested task keys from the pending Synchronize
 * effect through tasks().
 */
package pl.norririo.treespot.application_settings

import android.net.wifi.WifiManager
import android.os.Looper
import com.bumptech.glide.Glide
import java.io.File
import java.nio.file.Files
import java.util.Locale
import java.util.concurrent.Executors
import org.junit.After
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.BeforeClass
import org.junit.Test
import kotlinx.coroutines.runBlocking
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.koin.core.context.loadKoinModules
import org.koin.core.context.stopKoin
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import pl.norririo.framework.core.extensions.taskExists
import pl.norririo.framework.core.taskSystem.TaskEmitter
import pl.norririo.framework.core.taskSystem.TaskServiceState
import pl.norririo.framework.core_database.databaseManager.DatabaseManagerInitializator
import pl.norririo.framework.core_database.databaseManager.DatabaseManagerMemory
import pl.norririo.framework.core_database.databaseUtils.insert
import pl.norririo.framework.core_database.language.LanguageManager
import pl.norririo.framework.core_database.main.DatabaseConfiguration
import pl.norririo.framework.core_database.types.MultimediaType
import pl.norririo.framework.core_treespot_framework.configuration.CoreTreespotModule
import pl.norririo.framework.core_treespot_framework.configuration.TestTreespotApplication
import pl.norririo.framework.core_treespot_framework.configuration.TreespotApplication
import pl.norririo.framework.core_treespot_framework.file.FileType
import pl.norririo.framework.core_treespot_framework.settings.cache.SynchronizationPreferences
import pl.norririo.framework.core_treespot_framework.settings.viewModel.database.LoadingType
import pl.norririo.framework.core_treespot_framework.settings.viewModel.database.SettingsDatabaseViewEffect
import pl.norririo.framework.core_treespot_framework.settings.viewModel.database.SettingsDatabaseViewModel
import pl.norririo.framework.core_treespot_framework.settings.viewModel.offlineData.OfflineDataViewEffect
import pl.norririo.framework.core_treespot_framework.tasks.TreespotTaskConstants
import pl.norririo.framework.guide.backgroundTasks.DownloadPanoramaTask
import pl.norririo.framework.treespot_database.TreespotDatabaseManager
import pl.norririo.framework.treespot_quest_framework.QuestTestDatabase
import pl.norririo.framework.treespot_quest_framework.backgroundTasks.DownloadQuestMediaTask
import pl.norririo.framework.treespot_quest_framework.taskFactory.QuestTaskConstants
import pl.norririo.library.lifecycledObject.LifecycledObject
import pl.norririo.stub.server.ParkServer
import pl.norririo.treespot.appGuide.moduleConfiguration.GuideComponent
import pl.norririo.treespot.appQuest.moduleConfiguration.QuestComponent
import pl.norririo.treespot.appQuest.moduleConfiguration.QuestModule
import pl.norririo.treespot.application_settings.moduleConfiguration.SettingsComponent
import pl.norririo.treespot.application_settings.viewModels.OfflinePanoramasViewModel
import pl.norririo.treespot.application_settings.viewModels.OfflineQuestsViewModel
import pl.norririo.treespot.application_settings.viewModels.OfflinePhotosViewModel
import pl.norririo.treespot.guideRepository.AppNavRepositoryModule
import pl.norririo.treespot.mazurski_park_krajobrazowy.App
import pl.norririo.treespot.mazurski_park_krajobrazowy.AppModule
import pl.norririo.treespot.mazurski_park_krajobrazowy.service.ServiceModule

/**
 * The settings screen's view models from the app's SettingsModule, against the stand-in server
 * and the guide database: database state and update, offline panoramas and photos, an offline map area.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = TestTreespotApplication::class)
class SettingsViewModelsTest {

    /**
     * Shared by every test in the class: one server and one content folder for the whole run.
     */
    companion object {
        /**
         * The server's content root; tests choose the server's answers by writing files here, such
         * as update_time.json, media/photo/40/xxl.jpg and quest/media/task/id/101.
         */
        private val dataFolder: File = Files.createTempDirectory("park").toFile()
        private val server = ParkServer(dataFolder)

        @JvmStatic
        @BeforeClass
        fun startServer() {
            // Started before any test, because setUp passes server.baseUrl into the database
            // configuration.
            server.start()
            // Published under TestTreespotApplication.URL_PROPERTY so the test application can
            // pick up the server's address.
            System.setProperty(TestTreespotApplication.URL_PROPERTY, server.baseUrl)
        }

        @JvmStatic
        @AfterClass
        fun stopServer() {
            // Closes the server, then clears the property so later test classes do not see this
            // URL, then removes the temporary folder with everything the tests wrote.
            server.close()
            System.clearProperty(TestTreespotApplication.URL_PROPERTY)
            dataFolder.deleteRecursively()
        }
    }

    /**
     * A getter, so the current TreespotApplication.application is read on each use rather than
     * captured when the test object is built.
     */
    private val app get() = TreespotApplication.application

    @Before
    fun setUp() {
        // Tears down Glide's singleton so each test gets a new Glide instance for the current
        // application.
        Glide.tearDown()
        // Loaded for each test and discarded by stopKoin in tearDown, so every test resolves new
        // view model instances.
        loadKoinModules(listOf(SettingsModule(), ServiceModule(), AppModule(), AppNavRepositoryModule(), CoreTreespotModule()))
        App.components = listOf(GuideComponent, QuestComponent, SettingsComponent)
        // Polish locale, matching the 'pl' translations the quest test inserts.
        LanguageManager.currentLocale = Locale("pl")
        // One configuration only, pointed at the server, with no database interferers.
        TreespotDatabaseManager.initialize(
            DatabaseManagerInitializator(app, listOf(DatabaseConfiguration(apiBaseAddress = server.baseUrl, databaseInterferers = emptyList())))
        )
        // The writes run on a separate thread, and get() blocks until they finish; the rows
        // therefore exist before the test starts, and a failure in the block is rethrown here
        // wrapped in an ExecutionException.
        Executors.newSingleThreadExecutor().submit {
            // Empties both multimedia tables and leaves exactly one panorama, id 40, with empty
            // markers; id 40 matches the file servePanorama writes and the 40.jpg the panorama
            // tests look for.
            TreespotDatabaseManager.currentDatabase.useWritableDatabase { db ->
                db.execSQL("DELETE FROM multimedia")
                db.insert("multimedia", "id" to 40, "type" to MultimediaType.PANORAMA.value, "data" to "spheric")
                db.execSQL("DELETE FROM multimedia_content")
                db.insert("multimedia_content", "multimedia_id" to 40, "content" to """{"markers":[],"northOffset":0.0}""")
            }
        }.get()
        // Sets the background task service state to IDLE before each test.
        TaskEmitter.BackgroundTaskEmitter.pushServiceState(TaskServiceState.IDLE)
    }

    @After
    fun tearDown() {
        // Pairs with loadKoinModules in setUp so modules do not accumulate across tests.
        stopKoin()
    }

    /**
     * Resolves T from the global Koin context; reified lets the type come from the call site, as
     * in koin<SynchronizationPreferences>().
     */
    private inline fun <reified T : Any> koin(): T = GlobalContext.get().get()

    /**
     * Polls at most 100 times with 50 ms sleeps, about five seconds in all, and returns silently
     * on timeout; the assertions that follow then report the failure.
     */
    private fun awaitState(check: () -> Boolean) {
        for (i in 0 until 100) {
            // Drains the main looper before each check so LiveData values posted from background
            // work are delivered.
            shadowOf(Looper.getMainLooper()).idle()
            if (check()) return
            Thread.sleep(50)
        }
    }

    /**
     * Peeks without consuming the effect, and maps each requested task pair to its first element's
     * key. A null holder, a null effect or a non-Synchronize effect gives an empty list.
     */
    private fun <T> LifecycledObject<T>?.tasks() = when (val effect = this?.peekObject()) {
        is OfflineDataViewEffect.Synchronize -> effect.tasks.map { it.first.key }
        is SettingsDatabaseViewEffect.Synchronize -> effect.tasks.map { it.first.key }
        else -> emptyList()
    }

    /**
     * Prepares the server's update times and then starts a new database view model, waiting until
     * its first load settles.
     */
    private fun databaseState(serverTimes: String?): SettingsDatabaseViewModel {
        // A null argument deletes the file so the server's time request fails; otherwise the JSON
        // becomes the server's answer.
        File(dataFolder, "update_time.json").apply { if (serverTimes == null) delete() else writeText(serverTimes) }
        return koin<SettingsDatabaseViewModel>().apply {
            // An observer keeps viewStateData active so its updates are dispatched while the test
            // reads .value.
            viewStateData.observeForever {}
            start()
            // Waits for loading to end with showError matching the case. For example,
            // databaseState(null) waits until showError is true, and a JSON argument waits until
            // showError is false.
            awaitState { viewStateData.value?.let { it.loadingType == LoadingType.NONE && it.showError == (serverTimes == null) } == true }
        }
    }

    @Test
    fun `the database is compared with the server's times and an outdated one is updated with every task`() {
        // Local times 100 and 200, to be compared with the times the server reports.
        DatabaseManagerMemory(app).apply { lastModifiedTime = 100; lastModifiedQuestTime = 200 }

        // The server's times are equal to the local 100 and 200, so the database counts as up to
        // date.
        val upToDate = databaseState("""{"lastModifiedTime":100,"lastModifiedQuestTime":200}""")
        assertTrue(upToDate.viewStateData.value!!.isDatabaseUpToDate)
        // getObject consumes that effect, so a later peekObject shows only what the click
        // produces.
        upToDate.viewEffectData.value!!.getObject() // the synchronisation asked for on start
        upToDate.onUpdateDatabaseClicked()
        shadowOf(Looper.getMainLooper()).idle()
        // With an up-to-date database the click posts no new effect, so the consumed holder peeks
        // as null.
        assertEquals(null, upToDate.viewEffectData.value!!.peekObject())

        // The server's lastModifiedTime 150 is newer than the local 100, so the database is
        // outdated.
        val outdated = databaseState("""{"lastModifiedTime":150,"lastModifiedQuestTime":200}""")
        assertFalse(outdated.viewStateData.value!!.isDatabaseUpToDate)
        outdated.viewEffectData.value!!.getObject()
        outdated.onUpdateDatabaseClicked()
        shadowOf(Looper.getMainLooper()).idle()
        // Checks membership only, since the update may request further tasks alongside
        // UPDATE_DATABASE_TASK.
        assertTrue(TreespotTaskConstants.UPDATE_DATABASE_TASK.key in outdated.viewEffectData.value.tasks())

        // No update_time.json, so the request fails and the state carries the generic
        // error_occurred text.
        val failed = databaseState(null)
        assertTrue(failed.viewStateData.value!!.showError)
        assertEquals(app.getString(R.string.error_occurred), failed.viewStateData.value!!.errorMessage)
    }

    @Test
    fun `photos kept offline ask for the pictures task and are deleted from Glide's disk cache`() {
        // 1024 × 1024 bytes, so the expected sizeMB is exactly 1.
        val cached = File(Glide.getPhotoCacheDir(app), "photo.0").apply { writeBytes(ByteArray(1024 * 1024)) }
        val photos = koin<OfflinePhotosViewModel>().apply { viewStateData.observeForever {}; start() }
        // Waits for a non-zero size, because loading can finish before the cache is measured.
        awaitState { photos.viewStateData.value?.let { !it.isLoading && it.sizeMB > 0f } == true }
        assertEquals(1f, photos.viewStateData.value!!.sizeMB)

        photos.onSynchronizePhotosClicked()
        shadowOf(Looper.getMainLooper()).idle()
        // Exactly one task is requested, the pictures download.
        assertEquals(listOf(TreespotTaskConstants.DOWNLOAD_PICTURES_TASK.key), photos.viewEffectData.value.tasks())

        // Reloads with the cached file still in place and waits for the synchronised state.
        photos.loadOfflineData()
        awaitState { photos.viewStateData.value?.let { !it.isLoading && it.isSynchronized } == true }
        // Deleting clears Glide's disk cache, so the file disappears and the size drops to 0.
        photos.onDeletePhotosClicked(app)
        awaitState { photos.viewStateData.value?.let { !it.isLoading && !it.isSynchronized } == true }
        assertFalse(cached.exists())
        assertEquals(0f, photos.viewStateData.value!!.sizeMB)
    }

    /**
     * The panorama file provider, resolved on each use from the current file settings.
     */
    private val panoramas get() = TreespotApplication.fileSettings.getFileProvider(FileType.PANORAMA)

    /**
     * 2048 bytes at the path of multimedia 40's XXLARGE picture, the same layout as
     * getItemPictureUrl(40, ImageSize.XXLARGE) in UrlProviderTest.
     */
    private fun servePanorama() =
        File(dataFolder, "media/photo/40/xxl.jpg").apply { parentFile!!.mkdirs(); writeBytes(ByteArray(2048) { 1 }) }

    @Test
    fun `offline panoramas are downloaded by their task, counted as stored and deleted`() {
        servePanorama()
        val model = koin<OfflinePanoramasViewModel>().apply { viewStateData.observeForever {}; start() }
        awaitState { model.viewStateData.value?.isLoading == false }
        model.onSynchronizationPanoramasClicked()
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(listOf(TreespotTaskConstants.DOWNLOAD_PANORAMA_TASK.key), model.viewEffectData.value.tasks())

        // Runs the download task directly with a no-op callback, blocking until it ends; the file
        // is stored as 40.jpg with the served 2048 bytes.
        runBlocking { DownloadPanoramaTask().execute({}) }
        assertEquals(2048L, panoramas.get("40.jpg")!!.length())
        model.loadOfflineData()
        awaitState { model.viewStateData.value?.let { !it.isLoading && it.isSynchronized && it.cachedFiles == 1 } == true }
        // One of one: the single panorama row seeded in setUp is now stored.
        assertEquals(1 to 1, model.viewStateData.value!!.let { it.cachedFiles to it.totalFiles })

        // After deletion the view model must report the panorama as not synchronised, with no
        // cached files left.
        model.onDeletePanoramasClicked(panoramas)
        awaitState { model.viewStateData.value?.let { !it.isLoading && !it.isSynchronized } == true }
        assertFalse(panoramas.exists("40.jpg"))
        assertEquals(0, model.viewStateData.value!!.cachedFiles)
    }

    @Test
    fun `with synchronisation over Wi-Fi only and Wi-Fi off a download task downloads nothing`() {
        servePanorama()
        val preferences = koin<SynchronizationPreferences>()
        // Turns Wi-Fi off through Robolectric's WifiManager, which the Wi-Fi-only preference is
        // tested against.
        app.getSystemService(WifiManager::class.java).isWifiEnabled = false
        preferences.putSynchronizeOverWifi(true)
        // With Wi-Fi-only synchronisation on and Wi-Fi off, the task completes without storing
        // 40.jpg.
        runBlocking { DownloadPanoramaTask().execute({}) }
        assertFalse(panoramas.exists("40.jpg"))

        preferences.putSynchronizeOverWifi(false)
        // The same task, with the restriction lifted, stores the panorama.
        runBlocking { DownloadPanoramaTask().execute({}) }
        assertTrue(panoramas.exists("40.jpg"))
    }

    @Test
    fun `quest media is downloaded by the quest media task for each task with media, counted and deleted`() {
        // The quest module is needed only here, so it is loaded on top of setUp's modules.
        loadKoinModules(QuestModule())
        // Two tasks, 101 and 102, of quest game 10, each with a Polish text.
        QuestTestDatabase.open(app)
        QuestTestDatabase.execute(
            "INSERT INTO quest_task (id, quest_game_id, sequence, type, score) VALUES (101, 10, 1, 1, 5), (102, 10, 2, 2, 3)",
            "INSERT INTO quest_task_translation (quest_task_id, lang, text) VALUES (101, 'pl', 'Ile?'), (102, 'pl', 'Wybierz')"
        )
        // Only task 101 has media on the server.
        File(dataFolder, "quest/media/task/id/101").apply { parentFile!!.mkdirs(); writeBytes(ByteArray(1024)) }
        val quests = TreespotApplication.fileSettings.getFileProvider(FileType.QUEST)
        val model = koin<OfflineQuestsViewModel>().apply { viewStateData.observeForever {}; start() }
        awaitState { model.viewStateData.value?.isLoading == false }
        model.onSynchronizationQuestsClicked()
        shadowOf(Looper.getMainLooper()).idle()
        // Exactly one task is requested, the quest media update.
        assertEquals(listOf(QuestTaskConstants.UPDATE_QUEST_MEDIA_TASK.key), model.viewEffectData.value.tasks())

        runBlocking { DownloadQuestMediaTask().execute({}) }
        // Task 101's media is stored as 101.jpg with the served 1024 bytes.
        assertEquals(1024L, quests.get("101.jpg")!!.length())
        model.loadOfflineData()
        awaitState { model.viewStateData.value?.let { !it.isLoading && it.isSynchronized && it.cachedFiles == 1 } == true }
        // One file stored and one counted in total, although two quest tasks exist, since only
        // task 101 has media.
        assertEquals(1 to 1, model.viewStateData.value!!.let { it.cachedFiles to it.totalFiles })

        model.onDeleteQuestsClicked(quests)
        awaitState { model.viewStateData.value?.let { !it.isLoading && !it.isSynchronized } == true }
        assertFalse(quests.exists("101.jpg"))
        QuestTestDatabase.open(app) // leaves the shared quest database empty
    }
}
