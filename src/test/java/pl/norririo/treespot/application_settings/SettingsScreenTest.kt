/*
 * Runs the started app into the settings screen and checks its database state, the Wi-Fi only
 * switch, the offline downloads and the offline map area. openSettings first moves the database
 * managers onto this test's preferences, then opens the screen and drops the services started on
 * opening. Each test clicks, takes the service the click started with startedService and runs it
 * under Robolectric with runService until the task emitter reports idle. A failing server is
 * produced by deleting its update times file through reflection and restoring it afterwards. Map
 * tiles are fetched from the server through a system property read during the download.
 */
package pl.norririo.treespot.application_settings

import android.app.Activity
import android.content.Intent
import android.content.SharedPreferences
import android.view.View
import android.view.ViewGroup
import android.widget.Switch
import android.widget.TextView
import com.google.android.gms.maps.CameraUpdateFactory
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.MapView
import com.google.android.gms.maps.model.LatLng
import java.io.File
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.koin.core.context.GlobalContext
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import pl.norririo.framework.core.extensions.taskExists
import pl.norririo.framework.core.taskSystem.TaskEmitter
import pl.norririo.framework.core.taskSystem.TaskServiceState
import pl.norririo.framework.core_database.databaseManager.AbstractDatabaseManager
import pl.norririo.framework.core_database.databaseManager.DatabaseManagerMemory
import pl.norririo.framework.core_treespot_framework.configuration.TreespotApplication
import pl.norririo.framework.core_treespot_framework.file.FileType
import pl.norririo.framework.core_treespot_framework.settings.cache.SynchronizationPreferences
import pl.norririo.framework.core_treespot_framework.tasks.TreespotTaskConstants
import pl.norririo.framework.treespot_database.TreespotDatabaseManager
import pl.norririo.framework.treespot_quest_database.QuestDatabaseManager
import pl.norririo.framework.treespot_quest_framework.taskFactory.QuestTaskConstants
import pl.norririo.library.android_shared_preferences_library.Preferences
import pl.norririo.stub.server.ParkServer
import pl.norririo.treespot.application_settings.map_area.MapAreaActivity
import pl.norririo.treespot.mazurski_park_krajobrazowy.R
import pl.norririo.treespot.mazurski_park_krajobrazowy.StartedAppTest
import pl.norririo.treespot.mazurski_park_krajobrazowy.StartedApp
import pl.norririo.treespot.mazurski_park_krajobrazowy.StartedApp.nextScreen
import pl.norririo.treespot.mazurski_park_krajobrazowy.StartedApp.runUntil
import pl.norririo.treespot.mazurski_park_krajobrazowy.StartedApp.startApp
import pl.norririo.treespot.mazurski_park_krajobrazowy.StartedApp.waitForText
import pl.norririo.treespot.mazurski_park_krajobrazowy.navigation.startWithDestination
import pl.norririo.treespot.mazurski_park_krajobrazowy.service.BackgroundTaskService

/**
 * The settings screen of the started app: the guide database checked against and updated from the stand-in
 * server, the Wi-Fi only switch, the offline photos / quest media / panoramas, an offline map area downloaded.
 */
class SettingsScreenTest : StartedAppTest() {

    private val app get() = RuntimeEnvironment.getApplication()

    /** The app started, [beforeOpening] done, then the settings screen; the services it asked for on opening are dropped */
    private fun openSettings(beforeOpening: () -> Unit = {}): Activity {
        // Must come before startApp, so the screen's first read already sees the moved
        // preferences.
        managersOnThisApp()
        startApp().startWithDestination(R.id.feature_settings) {}
        beforeOpening()
        // The condition is never true, so runUntil runs to its bound of 2 to let opening settle.
        // The loop then pops every started service, leaving only those the test triggers for
        // startedService.
        return nextScreen()!!.also { runUntil(2) { false }; while (shadowOf(app).nextStartedService != null) Unit }
    }

    /**
     * The database managers (process-wide objects) keep their preferences from the app of the sandbox's first test; the
     * screen reads those of this test's app. As in one process, they get this app's preferences, with what they held.
     */
    private fun managersOnThisApp() {
        // Reads Preferences' private prefs field by reflection, for both the old memories and the
        // new one.
        val prefs = Preferences::class.java.getDeclaredField("prefs").apply { isAccessible = true }
        val current = DatabaseManagerMemory(app)
        val editor = (prefs.get(current) as SharedPreferences).edit()
        // Copies every Boolean, Int, Long and String entry of both managers' old preferences;
        // other value types are skipped. If both hold a key, TreespotDatabaseManager's value is
        // written last and wins.
        listOf(QuestDatabaseManager, TreespotDatabaseManager).forEach { manager ->
            (prefs.get(manager.memory) as SharedPreferences).all.forEach { (key, value) ->
                when (value) {
                    is Boolean -> editor.putBoolean(key, value)
                    is Int -> editor.putInt(key, value)
                    is Long -> editor.putLong(key, value)
                    is String -> editor.putString(key, value)
                }
            }
        }
        // Written after the copied entries in the same edit, so it overrides any copied value of
        // that key; commit writes synchronously.
        editor.putLong("last_modified_quest_time", QuestDatabaseManager.memory.lastModifiedQuestTime).commit()
        listOf(QuestDatabaseManager, TreespotDatabaseManager).forEach {
            // Replaces each manager's lazy memory delegate with an already initialized lazy over
            // this app's memory, so both managers now share it.
            AbstractDatabaseManager::class.java.getDeclaredField("memory\$delegate").apply { isAccessible = true }.set(it, lazyOf(current))
        }
    }

    /** The service the screen started last: its bundle of tasks */
    private fun startedService(): Intent {
        // Waits until some service has been started, then pops it so the next call sees the next
        // one.
        assertTrue(runUntil { shadowOf(app).peekNextStartedService() != null })
        return shadowOf(app).nextStartedService
    }

    /** Runs the background service with the tasks of [intent] until it is idle again */
    private fun runService(intent: Intent) {
        var working = false
        var idle = false
        // working latches on the first WORKING state, and idle can only become true after it. An
        // IDLE sent before the work begins therefore does not end the wait.
        val states = TaskEmitter.BackgroundTaskEmitter.observeServiceState.subscribe {
            working = working || it is TaskServiceState.WORKING
            idle = working && it == TaskServiceState.IDLE
        }
        // Creates the service with the tasks' intent and delivers one start command, with flags 0
        // and start id 1.
        Robolectric.buildService(BackgroundTaskService::class.java, intent).create().startCommand(0, 1)
        assertTrue(runUntil { idle })
        states.dispose()
    }

    @Test
    fun `an outdated database is updated from the server, the Wi-Fi only switch is kept`() {
        // Setting the local time to 50 before the screen opens makes the database older than the
        // server's, so the screen offers the update.
        val settings = openSettings { TreespotDatabaseManager.memory.lastModifiedTime = 50 }
        assertTrue(settings.waitForText(app.getString(R.string.update_database_2)))
        settings.findViewById<View>(R.id.action_button).performClick()
        val update = startedService()
        assertTrue(update.extras!!.taskExists(TreespotTaskConstants.UPDATE_DATABASE_TASK.key))
        runService(update)
        assertTrue(settings.waitForText(app.getString(R.string.database_is_up_to_date)))
        // After the update the local time is the server's 100 in place of 50.
        assertEquals(100L, TreespotDatabaseManager.memory.lastModifiedTime)

        val overWifi = settings.findViewById<Switch>(R.id.over_wifi)
        val preferences = GlobalContext.get().get<SynchronizationPreferences>()
        // Two clicks flip the switch both ways; after each, the stored preference must match the
        // switch.
        overWifi.performClick()
        assertEquals(overWifi.isChecked, preferences.synchronizeOverWifiOnly())
        overWifi.performClick()
        assertEquals(overWifi.isChecked, preferences.synchronizeOverWifiOnly())
    }

    @Test
    fun `with the server failing the database state is an error offering to try again`() {
        // the server's data folder: without its update times it answers the check with its error
        val times = File(ParkServer::class.java.getDeclaredField("dataFolder").apply { isAccessible = true }.get(StartedApp.server) as File, "update_time.json")
        val served = times.readText()
        try {
            // Deleted after the app has started but before the screen opens, so the screen's own
            // check meets the error.
            val settings = openSettings { times.delete() }
            val info = settings.findViewById<TextView>(R.id.info_text)
            assertTrue(runUntil { info.isShown && info.text == app.getString(R.string.error_occurred) })
            assertEquals(app.getString(R.string.try_again), settings.findViewById<TextView>(R.id.action_button).text.toString())
            // the server answers again: trying again finds the database up to date
            times.writeText(served)
            settings.findViewById<View>(R.id.action_button).performClick()
            assertTrue(settings.waitForText(app.getString(R.string.database_is_up_to_date)))
        } finally {
            // Restored in any case, so later tests on the same server get their update times back.
            times.writeText(served)
        }
    }

    @Test
    fun `offline photos, quest media and panoramas ask for their downloads, stored panoramas are deleted`() {
        val panoramas = TreespotApplication.fileSettings.getFileProvider(FileType.PANORAMA)
        // One stored panorama of 1 kB is written before opening, so the panoramas row offers its
        // clear button.
        val settings = openSettings { File(panoramas.path).mkdirs(); File(panoramas.path, "40.jpg").writeBytes(ByteArray(1024)) }
        val views = mapOf(
            R.id.offline_photos to TreespotTaskConstants.DOWNLOAD_PICTURES_TASK.key,
            R.id.offline_quests to QuestTaskConstants.UPDATE_QUEST_MEDIA_TASK.key,
            R.id.offline_panoramas to TreespotTaskConstants.DOWNLOAD_PANORAMA_TASK.key
        )
        val clear = settings.findViewById<View>(R.id.offline_panoramas).findViewById<View>(R.id.clear_files)
        // Clicks on every poll until the file is gone; performClick is true once a click listener
        // has run.
        assertTrue(runUntil { clear.isShown && clear.performClick() && !panoramas.exists("40.jpg") })
        views.forEach { (view, task) ->
            val synchronize = settings.findViewById<View>(view).findViewById<View>(R.id.synchronize_files)
            assertTrue(runUntil { synchronize.isShown })
            synchronize.performClick()
            // The task key is the failure message, so a failing row names its task.
            assertTrue(task, runUntil { shadowOf(app).peekNextStartedService()?.extras?.taskExists(task) == true })
            // Pops the service just checked, so the next row's peek sees only its own download.
            startedService()
        }
    }

    @Test
    fun `an offline map area cut on the map screen is downloaded from the tile server`() {
        val settings = openSettings()
        val creator = settings.findViewById<View>(R.id.offline_maps).findViewById<View>(R.id.synchronize_files)
        assertTrue(runUntil { creator.isShown })
        creator.performClick()
        assertTrue(runUntil { shadowOf(app).peekNextStartedActivity() != null })
        val area = nextScreen() as MapAreaActivity
        // the user moves the map until the frame lies inside one zoom 14 tile: 8 tiles from zoom 7 to 14, 15 kB each
        var map: GoogleMap? = null
        assertTrue(runUntil { area.supportFragmentManager.findFragmentById(R.id.map_frame)?.view != null })
        ((area.supportFragmentManager.findFragmentById(R.id.map_frame)!!.requireView() as ViewGroup).getChildAt(0) as MapView).getMapAsync { map = it }
        assertTrue(runUntil { map != null })
        map!!.moveCamera(CameraUpdateFactory.newLatLngZoom(LatLng(53.7942, 21.6101), 16f))
        // 8 tiles × 15 kB = 120 kB once the camera sits at zoom 16 on that point.
        assertTrue(runUntil { area.findViewById<TextView>(R.id.estimated_size).text.toString() == "120 kB" })
        // Arguments 2 to 4 of the format fill the path, so the zoom 14 tile is requested as
        // tiles/14/9175/5276.png.
        System.setProperty("map.osmTileUrlFormat", StartedApp.server.baseUrl + "tiles/%2\$d/%3\$d/%4\$d.png")
        area.findViewById<View>(R.id.download).performClick()
        // Starting the download closes the map area screen at once.
        assertTrue(area.isFinishing)
        val download = startedService()
        assertTrue(download.extras!!.taskExists(TreespotTaskConstants.DOWNLOAD_MAP_TASK.key))
        runService(download)
        val tiles = app.filesDir.walk().filter { it.name.endsWith(".tile") }.toList()
        assertEquals(listOf("5276.png.tile"), tiles.map { it.name })
        // The stored tile has the byte length of the file the server serves for that tile.
        assertEquals(File(StartedApp::class.java.getResource("/park-server/tiles/14/9175/5276.png")!!.toURI()).length(), tiles.single().length())
        System.clearProperty("map.osmTileUrlFormat")
    }
}
