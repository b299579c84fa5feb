/*
 * Runs background tasks in a foreground service that shows a notification. start launches the
 * service with the caller's bundle. loadTaskList turns those extras into tasks by asking each
 * entry of App.components. notificationProvider styles the notification for a given channel id.
 */
package pl.norririo.treespot.mazurski_park_krajobrazowy.service

import android.content.Context
import android.graphics.BitmapFactory
import android.os.Bundle
import androidx.core.app.NotificationCompat
import androidx.core.content.ContextCompat
import pl.norririo.framework.core.staticFactories.IntentFactory
import pl.norririo.framework.core.taskSystem.BackgroundTask
import pl.norririo.framework.core.taskSystem.NotificationExecuteBackgroundTaskService
import pl.norririo.framework.core.taskSystem.TaskEmitter
import pl.norririo.treespot.mazurski_park_krajobrazowy.App
import pl.norririo.treespot.mazurski_park_krajobrazowy.R

class BackgroundTaskService : NotificationExecuteBackgroundTaskService() {

    override val UPDATE_NOTIFICATION_ID: Int = 1
    override val channelName: String = "Aktualizacje"
    override val emitter: TaskEmitter = TaskEmitter.BackgroundTaskEmitter
    /**
     * For the given channel id it returns a builder with a black accent color, a download icon and
     * the app logo. The logo bitmap is decoded from resources on each call.
     */
    override val notificationProvider: (String) -> NotificationCompat.Builder = { channelId ->
        NotificationCompat.Builder(this, channelId).apply {
            setColor(ContextCompat.getColor(this@BackgroundTaskService, R.color.black))
            setSmallIcon(R.drawable.ic_cloud_download)
            setLargeIcon(BitmapFactory.decodeResource(resources, R.drawable.logo))
        }
    }
    /**
     * Each component gets the same extras and may add zero or more tasks. The flattened list keeps
     * component order and is empty if no component adds any.
     */
    override fun loadTaskList(extras: Bundle): List<BackgroundTask> {
        return App.components.flatMap {
            it.getBackgroundTasks(
                extras
            )
        }.also { println(it) }
    }

    companion object {

        /**
         * startForegroundService lets the service start while the app is in the background on
         * newer Android versions, but the service must then promptly enter the foreground.
         */
        fun start(context: Context, bundle: Bundle) {
            ContextCompat.startForegroundService(
                context, IntentFactory.createWithBundle(
                    context,
                    BackgroundTaskService::class.java,
                    bundle
                )
            )
        }
    }
}
