package pl.norririo.treespot.mazurski_park_krajobrazowy

import android.Manifest
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.location.Location
import android.location.LocationManager
import android.os.Bundle
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.startup.InitializationProvider
import java.io.File
import java.nio.file.Files
import java.util.concurrent.TimeUnit
import org.junit.After
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.annotation.GraphicsMode
import pl.norririo.framework.core.taskSystem.TaskEmitter
import pl.norririo.library.coroutineLocation.session.LocationRequestSession
import pl.norririo.library.coroutineLocation.session.SessionManager
import pl.norririo.library.coroutineLocation.state.LocationState
import pl.norririo.framework.core.taskSystem.TaskServiceState
import pl.norririo.stub.server.ParkServer
import pl.norririo.treespot.appQuest.moduleConfiguration.QuestContextInitializator
import pl.norririo.treespot.guideCommon.cumulativeMap.CumulativeMapPolicy
import pl.norririo.treespot.mazurski_park_krajobrazowy.baseScreens.splash.SplashActivity
import pl.norririo.treespot.mazurski_park_krajobrazowy.navigation.intro.SingleStackIntroActivity
import pl.norririo.treespot.mazurski_park_krajobrazowy.navigation.startWithDestination
import pl.norririo.treespot.mazurski_park_krajobrazowy.service.BackgroundTaskService
import pl.norririo.treespot.trailNetworkMap.cumulative.CumulativeMapFeatureActivity
import pl.norririo.treespot.trailNetworkMap.cumulative.getCumulativeMapPolicy

/**
 * The app as the tests start it: the stand-in server with the test data (src/test/resources/park-server), App from
 * the manifest pointed at it, the splash and its synchronisation, then the screens the app opens.
 * Test classes extend [StartedAppTest].
 */
object StartedApp {
    lateinit var server: ParkServer
    private lateinit var data: File
    private val screens = mutableListOf<ActivityController<out Activity>>()

    /**
     * Serves a fresh copy of the test data. One server stands for the whole sandbox: the started app's singletons
     * keep the first address they are given, as they do for the life of the app's process.
     */
    fun startServer() {
        if (::server.isInitialized) data.deleteRecursively() else data = Files.createTempDirectory("park").toFile()
        File(StartedApp::class.java.getResource("/park-server")!!.toURI()).copyRecursively(data)
        if (::server.isInitialized) return
        server = ParkServer(data).start()
        System.setProperty("park.baseUrl", server.baseUrl)
        System.setProperty("park.reviewUrl", server.baseUrl + "review/")
    }

    /** Runs the main looper and background threads until [done] holds (at most [seconds]) */
    fun runUntil(seconds: Int = 30, done: () -> Boolean): Boolean {
        val end = System.currentTimeMillis() + seconds * 1000
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(100, TimeUnit.MILLISECONDS)
            if (done()) return true
            Thread.sleep(20)
        }
        return false
    }

    /** Closes the screens the test opened, as when the user leaves the app: their location sessions and image loads end */
    fun closeScreens() {
        screens.forEach { runCatching { it.pause().stop().destroy() } }
        screens.clear()
    }

    /** Starts the app: the splash, its service, then the activity it opens */
    fun startApp(): Activity {
        closeScreens()
        // and the app's process starts anew: no location sessions of the app before, no location found yet
        (SessionManager::class.java.getDeclaredField("sessions").apply { isAccessible = true }.get(SessionManager) as MutableList<*>).clear()
        Class.forName("pl.norririo.library.coroutineLocation.provider.LastCachedLocationKt").getDeclaredField("cachedLocation")
            .apply { isAccessible = true }.set(null, LocationState.NoLocation)
        // nor a last fix: the location library keeps the sandbox's first app, whose LocationManager would still hold it
        listOfNotNull(runCatching { SessionManager.appContext }.getOrNull(), RuntimeEnvironment.getApplication()).forEach {
            shadowOf(it.getSystemService(LocationManager::class.java)).setLastKnownLocation(LocationManager.GPS_PROVIDER, null)
        }
        val app = shadowOf(RuntimeEnvironment.getApplication())
        // the system creates the manifest's providers as the app starts; Robolectric leaves them to the test
        Robolectric.setupContentProvider(QuestContextInitializator::class.java)
        Robolectric.setupContentProvider(InitializationProvider::class.java)
        screens += Robolectric.buildActivity(SplashActivity::class.java).setup()
        var next: Intent? = null
        var working = false
        var idle = false
        val states = TaskEmitter.BackgroundTaskEmitter.observeServiceState.subscribe {
            working = working || it is TaskServiceState.WORKING
            idle = working && it == TaskServiceState.IDLE
        }
        assertTrue("splash opens the intro, the synchronisation ends", runUntil {
            app.nextStartedService?.let { Robolectric.buildService(BackgroundTaskService::class.java, it).create().startCommand(0, 1) }
            next = next ?: app.nextStartedActivity
            idle && next?.component?.className == SingleStackIntroActivity::class.java.name
        })
        states.dispose()
        return Robolectric.buildActivity(SingleStackIntroActivity::class.java, next).setup().also { screens += it }.get()
    }

    /** Creates and shows the activity the app started last (null when it started none) */
    @Suppress("UNCHECKED_CAST")
    fun nextScreen(): Activity? = shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity?.let { intent ->
        Robolectric.buildActivity(Class.forName(intent.component!!.className) as Class<Activity>, intent).setup().also { screens += it }.get()
    }

    /** Starts the app, then opens [destination] as the app's screens do (OutsideActivityAppNav's intent) */
    fun openScreen(destination: Int, arguments: Bundle.() -> Unit = {}): Activity {
        startApp().startWithDestination(destination, arguments)
        return nextScreen()!!
    }

    /** Grants the location permissions and turns the GPS on; also for the location library, which keeps the sandbox's first app */
    fun allowLocation() {
        val app = RuntimeEnvironment.getApplication()
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION)
        listOfNotNull(runCatching { SessionManager.appContext }.getOrNull(), app).forEach {
            shadowOf(it.getSystemService(LocationManager::class.java)).apply {
                setLocationEnabled(true)
                setProviderEnabled(LocationManager.GPS_PROVIDER, true)
            }
        }
    }

    private var lastFix = 0L

    /** Sets the position; also for the location sessions that the app of an earlier test in this sandbox left open */
    fun locate(latitude: Double, longitude: Double) {
        fun field(type: Class<*>, name: String) = type.getDeclaredField(name).apply { isAccessible = true }
        val sessions = field(SessionManager::class.java, "sessions").get(SessionManager) as List<*>
        val contexts = sessions.map { field(LocationRequestSession::class.java, "context").get(it) as Context } + RuntimeEnvironment.getApplication()
        contexts.map { it.getSystemService(LocationManager::class.java) }.distinct().forEach { manager ->
            shadowOf(manager).simulateLocation(Location(LocationManager.GPS_PROVIDER).also {
                it.latitude = latitude
                it.longitude = longitude
                it.accuracy = 5f
                it.time = System.currentTimeMillis()
                // after the fixes delivered in earlier tests, whose clock ran on
                it.elapsedRealtimeNanos = maxOf(System.nanoTime(), lastFix + 10_000_000_000).also { lastFix = it }
            })
        }
    }

    /** The map policy of the cumulative map the app started since the last look (the screens also ask for the location permission) */
    fun startedMapPolicy(): CumulativeMapPolicy = generateSequence { shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity }
        .toList().single { it.component?.className == CumulativeMapFeatureActivity::class.java.name }.extras!!.getCumulativeMapPolicy()!!

    fun texts(view: View): List<String> = when {
        view.visibility != View.VISIBLE -> emptyList()
        view is TextView -> listOf(view.text.toString())
        view is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
        else -> emptyList()
    }

    /** Waits until the screen shows [text] */
    fun Activity.waitForText(text: String): Boolean = runUntil { text in texts(window.decorView) }
}

/**
 * A test of the started app: in the app's sandbox (@GraphicsMode NATIVE), the stand-in server started before Robolectric
 * creates App (which reads the setting), its screens closed and Koin stopped after each test.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
abstract class StartedAppTest {

    companion object {
        @BeforeClass @JvmStatic
        fun startServer() = StartedApp.startServer()
    }

    @After
    fun tearDown() {
        // late answers (images, lists) would otherwise reach the screens after the test, in the next test's start
        StartedApp.closeScreens()
        stopKoin()
    }
}
