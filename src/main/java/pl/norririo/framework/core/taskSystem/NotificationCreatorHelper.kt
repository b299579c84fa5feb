/*
 * Adds and removes cancel and try-again actions on a service's notification and reposts it under
 * the given id after each change. Each action is found by its localized title, so adding is
 * skipped when one with that title exists and removal does nothing when none does. Cancel sends a
 * CANCEL extra back to the service; try again sends the listed tasks with rising weights plus
 * RETRY.
 */
package pl.norririo.framework.core.taskSystem

import android.app.PendingIntent
import android.content.Intent
import android.os.Bundle

import androidx.core.app.NotificationCompat
import androidx.lifecycle.LifecycleService

import java.util.ConcurrentModificationException

import pl.norririo.framework.core.R
import pl.norririo.framework.core.extensions.putServiceTask
import pl.norririo.library.android_utils_library.notificationManager

abstract class NotificationCreatorHelper {


    protected fun createCancelButton(
        service: LifecycleService,
        builder: NotificationCompat.Builder,
        intent: Intent,
        updateNotificationId: Int
    ) {
        if(builder.mActions.firstOrNull() { it.title == service.getString (R.string.cancel)} != null) return
        intent.putExtras(Bundle().putServiceTask(ServiceTaskConstants.CANCEL))
        // A new action per call makes the intent differ from earlier ones, so a new PendingIntent
        // is created rather than an older one being matched.
        intent.action = System.currentTimeMillis().toString()
        // Request code 1 keeps this PendingIntent apart from the try-again one, which uses 0.
        val pendingIntent = PendingIntent.getService(service, 1, intent, PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE)
        builder.addAction(NotificationCompat.Action(
            0, service.getString(R.string.cancel), pendingIntent))

        service.notificationManager.notify(updateNotificationId, builder.build())
    }

    protected fun removeCancelButton(
        service: LifecycleService,
        builder: NotificationCompat.Builder,
        intent: Intent,
        updateNotificationId: Int
    ) {
        val action = builder.mActions.firstOrNull() { it.title == service.getString (R.string.cancel)} ?: return

        try {
            // mActions is the builder's own list; if removal throws, the exception is logged and
            // the notification is not reposted.
            builder.mActions.remove(action)
            service.notificationManager.notify(updateNotificationId, builder.build())
        } catch (e: ConcurrentModificationException) {
            println("FAILED TO REMOVE CANCEL BUTTON")
            e.printStackTrace()
        }
    }

    protected fun createTryAgainButton(
        service: LifecycleService,
        tasks: List<BackgroundTask>,
        builder: NotificationCompat.Builder,
        intent: Intent,
        updateNotificationId: Int
    ) {
        if(builder.mActions.firstOrNull() { it.title == service.getString (R.string.try_again) } != null) return
        val taskExtra =  Bundle().apply {
            // Weights start at 1 because pickTasks drops tasks whose weight is not positive; tasks
            // [A, B] get 1 and 2.
            tasks.forEachIndexed { index, task ->
                putServiceTask(task.serviceTask, index + 1)
            }
            // RETRY is added without an explicit weight.
            putServiceTask(ServiceTaskConstants.RETRY)
        }
        intent.putExtras(taskExtra)
        intent.action =  "TEST"
        val pendingIntent = PendingIntent.getService(service, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE)
        builder.addAction(NotificationCompat.Action(
            R.drawable.ic_error, service.getString(R.string.try_again), pendingIntent))
        service.notificationManager.notify(updateNotificationId, builder.build())
    }
}
