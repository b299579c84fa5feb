package pl.norririo.treespot.mazurski_park_krajobrazowy

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.os.Looper
import android.widget.EditText
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import java.io.File
import java.nio.file.Files
import java.util.concurrent.TimeUnit
import org.junit.After
import org.junit.AfterClass
import org.junit.BeforeClass
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import androidx.startup.InitializationProvider
import pl.norririo.framework.core.taskSystem.TaskEmitter
import pl.norririo.framework.core.taskSystem.TaskServiceState
import pl.norririo.stub.server.ParkServer
import pl.norririo.treespot.mazurski_park_krajobrazowy.service.BackgroundTaskService
import pl.norririo.treespot.appQuest.moduleConfiguration.QuestContextInitializator
import pl.norririo.treespot.mazurski_park_krajobrazowy.baseScreens.splash.SplashActivity
import pl.norririo.treespot.mazurski_park_krajobrazowy.home.LanguageDialog
import pl.norririo.treespot.mazurski_park_krajobrazowy.navigation.AppActivity
import pl.norririo.treespot.mazurski_park_krajobrazowy.navigation.putNavigationDestination
import pl.norririo.treespot.mazurski_park_krajobrazowy.navigation.intro.SingleStackIntroActivity

/**
 * The app as it starts: App from the manifest pointed at the stand-in server, the splash's start tasks, the
 * background synchronisation filling the database, then the home screen showing the served recommendations.
 */
@RunWith(RobolectricTestRunner::class)
// a sandbox of its own: the started app leaves its singletons (database managers, components) to the tests after it
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class AppStartTest {

    companion object {
        private lateinit var server: ParkServer

        // before Robolectric creates App, which reads the setting
        @BeforeClass @JvmStatic
        fun startServer() {
            val data = Files.createTempDirectory("park").toFile()
            File(AppStartTest::class.java.getResource("/park-server")!!.toURI()).copyRecursively(data)
            server = ParkServer(data).start()
            System.setProperty("park.baseUrl", server.baseUrl)
        }

        @AfterClass @JvmStatic
        fun closeServer() = server.close()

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

        /** Starts the app: the splash, its service, then the activity it opens */
        fun startApp(): Activity {
            val app = shadowOf(RuntimeEnvironment.getApplication())
            // the system creates the manifest's providers as the app starts; Robolectric leaves them to the test
            Robolectric.setupContentProvider(QuestContextInitializator::class.java)
            Robolectric.setupContentProvider(InitializationProvider::class.java)
            Robolectric.buildActivity(SplashActivity::class.java).setup()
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
            return Robolectric.buildActivity(SingleStackIntroActivity::class.java, next).setup().get()
        }

        fun texts(view: View): List<String> = when {
            view.visibility != View.VISIBLE -> emptyList()
            view is TextView -> listOf(view.text.toString())
            view is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
            else -> emptyList()
        }
    }

    @After
    fun tearDown() = stopKoin()

    @Test
    fun `splash synchronises the database and home shows the recommended places and trips`() {
        val home = startApp()
        val places = home.findViewById<View>(R.id.recommended_places_list)
        val trips = home.findViewById<View>(R.id.recommended_trips_list)
        assertTrue(texts(places).toString() + texts(trips), runUntil { "Zamek" in texts(places) && "Szlak" in texts(trips) })
    }

    /** Opens the screen the intent names (an AppActivity) and waits until it shows [text] */
    private fun opensScreenShowing(intent: Intent?, text: String) {
        assertEquals(AppActivity::class.java.name, intent?.component?.className)
        val screen = Robolectric.buildActivity(AppActivity::class.java, intent).setup().get()
        assertTrue(texts(screen.window.decorView).toString(), runUntil { text in texts(screen.window.decorView) })
    }

    @Test
    fun `the search on home finds a place and opens its screen`() {
        val home = startApp()
        home.findViewById<View>(R.id.search_icon).performClick()
        home.findViewById<View>(R.id.global_search_label).performClick()
        home.findViewById<EditText>(R.id.query_edit_text_view).setText("Zam")
        val results = home.findViewById<RecyclerView>(R.id.global_search_result_list)
        assertTrue(runUntil { "Zamek" in texts(results) })
        results.findViewHolderForAdapterPosition(0)!!.itemView.performClick()
        shadowOf(Looper.getMainLooper()).idle()
        opensScreenShowing(shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity, "Zamek")
    }

    @Test
    fun `a destination in the intent extras opens that screen`() {
        startApp()
        val app = RuntimeEnvironment.getApplication()
        opensScreenShowing(Intent(app, AppActivity::class.java).putExtras(Bundle().apply { putNavigationDestination(R.id.feature_trips) }), "Szlak")
    }

    @Test
    fun `the language dialog switches the texts`() {
        val home = startApp()
        home.findViewById<View>(R.id.language_icon).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        val dialog = (home as FragmentActivity).supportFragmentManager.fragments.flatMap { it.childFragmentManager.fragments }
            .filterIsInstance<LanguageDialog>().single()
        dialog.requireView().findViewById<View>(R.id.language_en).performClick()
        assertTrue(runUntil {
            val places = home.findViewById<View>(R.id.recommended_places_list)
            places != null && "Castle" in texts(places) && "Trail" in texts(home.findViewById(R.id.recommended_trips_list))
        })
    }
}
