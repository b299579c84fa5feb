/*
 * Builds the ongoing, low-priority notification shown while navigation runs in the foreground. The
 * constructor resolves the app's launch intent, wraps it in an immutable PendingIntent and, on API
 * 26 and above, registers the notification channel, so the channel exists before any notification
 * is built. getNotification then assembles a fresh builder from these shared fields on each call.
 */
package pl.norririo.treespot.appGuide.trip.detail.navigation.foregroundService

import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.os.Build
import androidx.annotation.RequiresApi
import androidx.core.app.NotificationCompat
import androidx.core.app.NotificationManagerCompat
import pl.norririo.library.view_utils_library.loadColor
import pl.norririo.treespot.appGuide.R

class NavigationNotification(private val context: Context) {

    private val channelName = context.getString(R.string.navigation)
    private val color = context.loadColor(R.color.brand_primary)
    private val requestCode = 312323
    private val notificationManager = NotificationManagerCompat.from(context)
    /**
     * Tapping the notification reopens the app's launch activity. The !! throws if the package has
     * no launch intent. NEW_TASK is needed because the intent is started from outside an activity.
     */
    var resumeIntent: Intent = context.packageManager.getLaunchIntentForPackage(context.packageName)!!
        .setPackage(null)
        .setFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED)
    /**
     * Built once from resumeIntent at construction, so assigning resumeIntent afterwards does not
     * change this PendingIntent.
     */
    var pendingIntent: PendingIntent? = PendingIntent.getActivity(context, 0,
        resumeIntent, PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
    )

    init {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            createNotificationChannel(context)
        }
    }

    /**
     * Low priority and setOnlyAlertOnce keep re-posts of the same notification silent.
     */
    private fun getBaseBuilder(): NotificationCompat.Builder {
        return NotificationCompat.Builder(context, CHANNEL_ID)
            .setColor(color)
            .setSmallIcon(R.drawable.navigation_icon)
            .setContentTitle(context.getString(R.string.navigation))
            .setOngoing(true)
            .setContentIntent(pendingIntent)
            .setSound(null)
            .setPriority(NotificationCompat.PRIORITY_LOW)
            .setOnlyAlertOnce(true)
    }

    @RequiresApi(Build.VERSION_CODES.O)
    private fun createNotificationChannel(context: Context) {
        val importance = NotificationManager.IMPORTANCE_LOW
        val channel = NotificationChannel(CHANNEL_ID, channelName, importance)
        channel.description = "navigation"
        val notificationManager =
            NotificationManagerCompat.from(context)
        notificationManager.createNotificationChannel(channel)
    }

    fun getNotification(): Notification {
        val builder = getBaseBuilder()
        return builder.build()
    }

    companion object {
        private const val CHANNEL_ID = "1"
        /**
         * Shared with NavigationService, which passes it to startForegroundCompat.
         */
        val notificationId = 23423
    }
}
