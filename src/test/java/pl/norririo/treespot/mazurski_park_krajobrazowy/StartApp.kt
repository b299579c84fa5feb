package pl.norririo.treespot.mazurski_park_krajobrazowy

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.os.Bundle
import androidx.core.view.drawToBitmap
import java.io.File
import org.junit.AfterClass
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.GraphicsMode
import pl.norririo.stub.server.ParkServer
import pl.norririo.treespot.mazurski_park_krajobrazowy.navigation.AppActivity
import pl.norririo.treespot.mazurski_park_krajobrazowy.navigation.putNavigationDestination

/**
 * Starts the app (not part of the test run; surefire runs only *Test classes):
 *
 *   mvn -B -ntp -o test -Dkapt.phase=none -Dtest=StartApp -Dsurefire.failIfNoSpecifiedTests=false \
 *       -Dpark.data=stubs/park-sample [-Dpark.destination=feature_places]
 *
 * ParkServer serves the data folder, the app starts against it (splash, synchronisation, home or the destination
 * opened as a notification would), prints the texts the screen shows and writes target/start-app.png.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class StartApp {

    companion object {
        private lateinit var server: ParkServer

        @BeforeClass @JvmStatic
        fun startServer() {
            server = ParkServer(File(System.getProperty("park.data", "stubs/park-sample"))).start()
            System.setProperty("park.baseUrl", server.baseUrl)
            System.setProperty("park.reviewUrl", server.baseUrl + "review/")
        }

        @AfterClass @JvmStatic
        fun closeServer() = server.close()
    }

    @Test
    fun start() {
        var screen: Activity = StartedApp.startApp()
        System.getProperty("park.destination")?.takeIf { it.isNotEmpty() }?.let { name ->
            val app = RuntimeEnvironment.getApplication()
            val id = app.resources.getIdentifier(name, "id", app.packageName)
            val extras = Bundle().apply { putNavigationDestination(id) }
            screen = Robolectric.buildActivity(AppActivity::class.java, Intent(app, AppActivity::class.java).putExtras(extras)).setup().get()
        }
        StartedApp.runUntil(5) { false }
        val root = screen.window.decorView
        println("Screen ${screen.javaClass.simpleName}:")
        StartedApp.texts(root).filter { it.isNotBlank() }.forEach { println("  $it") }
        val png = File("target/start-app.png")
        png.outputStream().use { root.drawToBitmap().compress(Bitmap.CompressFormat.PNG, 100, it) }
        println("Picture: ${png.absolutePath}")
        stopKoin()
    }
}
