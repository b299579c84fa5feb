/*
 * Drives the splash startup: onCreate shows layoutId, then an IO coroutine waits for app
 * readiness, prepares KillDetector and LanguageManager, and hands the deduplicated service tasks
 * to the subclass's initStartTasks. Only after that returns does it call onFinished with the
 * intent extras on the main thread. onDestroy cancels the shared splashJob.
 */
package pl.norririo.framework.core_treespot_framework.splash

import android.annotation.SuppressLint
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import kotlin.LazyThreadSafetyMode
import kotlin.coroutines.CoroutineContext
import kotlin.time.Duration
import kotlinx.coroutines.CompletableJob
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.koin.android.ext.android.get
import pl.norririo.framework.core.extensions.putServiceTask
import pl.norririo.framework.core.killingDetecion.KillDetector
import pl.norririo.framework.core_database.language.LanguageManager
import pl.norririo.framework.core_treespot_framework.configuration.TreespotApplication
import pl.norririo.framework.core_treespot_framework.tasks.ServiceTaskProvider

@SuppressLint("CustomSplashScreen")
abstract class AbstractSplashActivity : AppCompatActivity(), CoroutineScope {

    private var startTime: Long = 0
    private val splashJob: CompletableJob = Job()

    /**
     * Coroutines launched from this activity default to the main thread and are children of
     * splashJob, so cancelling that job stops them.
     */
    override val coroutineContext: CoroutineContext = splashJob + Dispatchers.Main

    abstract val layoutId: Int

    abstract suspend fun initStartTasks(params: Bundle)

    abstract suspend fun onFinished(params: Bundle?)

    /**
     * Resolved from Koin on first use, which happens on the IO thread inside loadComponents.
     */
    private val serviceTaskProvider by lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
        get<ServiceTaskProvider>()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Recorded before any work so that delayFor measures elapsed time from this point.
        startTime = System.currentTimeMillis()

        setContentView(layoutId)

        launch(Dispatchers.IO) {
            TreespotApplication.waitUntilAppReady()
            KillDetector.prepare()
            LanguageManager(this@AbstractSplashActivity)
            loadComponents()

            withContext(Dispatchers.Main) {
                onFinished(intent.extras)
            }

        }

    }

    override fun onDestroy() {
        // Cancels a still-running startup coroutine so it does not carry on after the activity is
        // destroyed.
        splashJob.cancel()
        super.onDestroy()
    }

    // Keeps only the first task for each key
    private fun prepareServiceTasks(serviceTaskProvider: ServiceTaskProvider): Bundle {
        val bundle = Bundle()

        // For keys A, B, A the bundle receives the first A task and B, and the later A is dropped.
        serviceTaskProvider.allServiceTasks
            .distinctBy { it.first.key }
            .forEach {
                bundle.putServiceTask(it.first, it.second)
            }

        return bundle
    }


    private suspend fun loadComponents() = initStartTasks(prepareServiceTasks(serviceTaskProvider))


    // Waits for whatever is left of the given duration since onCreate
    suspend fun delayFor(duration: Duration) {
        // With a 2000 ms duration and 500 ms already elapsed, it waits 1500 ms. If 2500 ms have
        // elapsed, the argument is negative and delay returns at once.
        delay(duration.inWholeMilliseconds - (System.currentTimeMillis() - startTime))
    }

}
