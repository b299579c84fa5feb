/*
 * Posts a notification announcing a downloaded file, and tapping it opens a file browser through
 * the base class's pending intent. create passes its title through as the file name. The channel
 * is registered before the builder is made. Every post reuses the base class's notification id, so
 * a new download replaces the previous notification instead of adding another.
 */
package pl.norririo.framework.core.downloads.notification

import android.content.Context
import android.graphics.Color
import androidx.annotation.DrawableRes
import androidx.core.app.NotificationCompat
import pl.norririo.library.android_utils_library.notificationManager

class DefaultOpenDownloadsNotification(
    context: Context,
    @DrawableRes private val smallIconResource: Int
) : OpenDownloadsNotification(context) {

    override fun create(title: String) {
        sendNotification(title)
    }

    private fun sendNotification(fileName: String) {
        val channelName = "Pobrane pliki"
        val channelId = "downloads_channel_id"
        val builder = NotificationCompat
            .Builder(context, createChannelId(channelName, channelId))
            .setColor(Color.BLACK)
            .setSmallIcon(smallIconResource)
            .setContentTitle("Pobrano plik $fileName")
            .setContentText("Kliknij aby otworzyć przeglądarkę plików")

        builder.setContentIntent(getOpenFileManagerPendingIntent())

        context.notificationManager.notify(notificationId, builder.build())
    }

}
