/*
 * Splash screen that runs start-up work and then opens the intro screen. initStartTasks passes the
 * bundle to every registered component, records the first run in preferences and starts the
 * background service; onFinished waits two seconds and replaces the task with the intro activity.
 */
package pl.norririo.treespot.mazurski_park_krajobrazowy.baseScreens.splash

import android.content.Intent
import android.os.Bundle
import kotlin.time.Duration.Companion.seconds
import pl.norririo.framework.core_treespot_framework.splash.AbstractSplashActivity
import pl.norririo.treespot.application_core.ApplicationPreferences
import pl.norririo.treespot.mazurski_park_krajobrazowy.App
import pl.norririo.treespot.mazurski_park_krajobrazowy.R
import pl.norririo.treespot.mazurski_park_krajobrazowy.navigation.intro.SingleStackIntroActivity
import pl.norririo.treespot.mazurski_park_krajobrazowy.service.BackgroundTaskService

class SplashActivity : AbstractSplashActivity() {

    override val layoutId: Int = R.layout.activity_splash

    override suspend fun onFinished(extras: Bundle?) {
        delayFor(2.seconds)
        Intent(this, SingleStackIntroActivity::class.java).apply {
            // Clearing the task means Back from the intro does not return to the splash.
            flags = Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_NEW_TASK or
                Intent.FLAG_ACTIVITY_CLEAR_TASK
        }.let {
            startActivity(it)
        }
        // Zero animation ids make the switch to the intro screen show no transition.
        overridePendingTransition(0, 0)
    }

    override suspend fun initStartTasks(bundle: Bundle) {
        App.components.forEach { it.initStartTasks(bundle) }
        // The flag is written only once; later launches see it set and skip the write.
        if (!ApplicationPreferences().wasFirstTimeRun) {
            ApplicationPreferences().wasFirstTimeRun = true
        }
        BackgroundTaskService.start(this, bundle)
    }
}
