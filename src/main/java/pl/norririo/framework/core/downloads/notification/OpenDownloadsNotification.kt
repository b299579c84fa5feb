/*
 * Base for notifications whose tap opens a file browser. Subclasses implement create and use the
 * protected helpers to register a channel and build the pending intent. On Android O and later,
 * createChannelId must run before a notification is posted, because notifications there need an
 * existing channel. Below O it only returns the id.
 */
package pl.norririo.framework.core.downloads.notification

import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.os.Build
import pl.norririo.library.android_utils_library.notificationManager

abstract class OpenDownloadsNotification(protected val context: Context) {

    /**
     * Every notification a subclass posts uses this id unless it is overridden, so posting again
     * replaces the one already shown.
     */
    protected open val notificationId = 1342

    protected fun createChannelId(channelName: String, channelId: String): String {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            val notificationChannel = NotificationChannel(
                channelId,
                channelName,
                NotificationManager.IMPORTANCE_HIGH
            )
            notificationChannel.lightColor = Color.BLUE
            notificationChannel.lockscreenVisibility = Notification.VISIBILITY_PRIVATE
            // Registering an id that already exists updates that channel instead of failing, so
            // this may run before every notification.
            context.notificationManager.createNotificationChannel(notificationChannel)
        }
        return channelId
    }

    protected fun getOpenFileManagerIntent() = Intent(Intent.ACTION_VIEW).apply {
        type = "vnd.android.document/directory"
    }

    protected fun getOpenFileManagerPendingIntent(): PendingIntent {
        val messageIntent = getOpenFileManagerIntent()
        // With request code 0 and FLAG_UPDATE_CURRENT, repeated calls resolve to the same
        // PendingIntent. FLAG_IMMUTABLE keeps the receiver from filling in or changing the intent.
        return PendingIntent.getActivity(
            context,
            0,
            messageIntent,
            PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
        )
    }

    abstract fun create(title: String)
}
