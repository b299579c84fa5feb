/*
 * Builds and refreshes the ongoing media-style notification for audio playback. On API 26 and
 * above, the constructor registers the channel. getNotification returns a bare notification.
 * updateAction rebuilds a stored builder with rewind, play/pause and forward actions, while
 * updateTitle only rewrites the title and time text on that stored builder. Each action is a
 * PendingIntent to AudioPlayerService that carries an AUDIO_ACTION extra. Both update methods post
 * under the same notificationId, so each post replaces the previous one, and updateTitle posts
 * nothing until updateAction has created a builder.
 */
package pl.norririo.treespot.commonAudio

import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.os.Build
import android.os.Bundle
import androidx.annotation.RequiresApi
import androidx.core.app.NotificationCompat
import androidx.core.app.NotificationManagerCompat

class AudioPlayerNotification(private val context: Context) {
    /**
     * Null until the first updateAction. While it is null, updateTitle skips posting.
     */
    private var notificationActionBuilder: NotificationCompat.Builder? = null
    /**
     * The same id is used to create the channel and for every builder, so posts on API 26 and
     * above land in that channel.
     */
    private val notificationChannel = "8423123"
    /**
     * Both the Pause and the Play button send this bundle, so the notification never sends a
     * separate pause action.
     */
    private val playBundle = Bundle().apply {
        putString(audioAction, actionPlay)
    }

    private val forwardBundle = Bundle().apply {
        putString(audioAction, actionForward)
    }
    private val rewindBundle = Bundle().apply {
        putString(audioAction, actionRewind)
    }
    private val notificationManager = NotificationManagerCompat.from(context)
    /**
     * Holds the last times given to updateTitle, so that updateAction can keep showing them when
     * it rebuilds the builder.
     */
    private var currentTime = "00:00:00"
    private var totalTime = "00:00:00"
    /**
     * Mirrors the last updateAction argument and picks the title that updateTitle sets.
     */
    private var isPlaying = true

    init {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            createNotificationChannel(context)
        }
    }

    /**
     * Each action gets its own request code, which keeps the three PendingIntents apart even
     * though their intents differ only in extras. FLAG_UPDATE_CURRENT replaces the extras of a
     * matching existing intent. FLAG_IMMUTABLE satisfies the mutability flag that API 31 and above
     * require.
     */
    private fun getPendingIntent(requestCode: Int, bundle: Bundle): PendingIntent {
        val intent = Intent(context, AudioPlayerService::class.java)
        intent.putExtras(bundle)
        return PendingIntent.getService(
            context, requestCode, intent,
            PendingIntent.FLAG_IMMUTABLE or PendingIntent.FLAG_UPDATE_CURRENT
        )
    }

    /**
     * Ongoing keeps the notification from being swiped away. Alert-once keeps repeated time
     * updates from sounding again.
     */
    private fun getBaseBuilder(): NotificationCompat.Builder {
        return NotificationCompat.Builder(context, notificationChannel)
            .setSmallIcon(R.drawable.ic_audio_guide)
            .setPriority(NotificationCompat.PRIORITY_DEFAULT)
            .setContentTitle(context.getString(R.string.playing_))
            .setOnlyAlertOnce(true)
            .setOngoing(true)
    }

    @RequiresApi(Build.VERSION_CODES.O)
    private fun createNotificationChannel(context: Context) {

        val channel = NotificationChannel(
            notificationChannel,
            "Odtwarzanie audio",
            NotificationManager.IMPORTANCE_DEFAULT
        )
        channel.description = "track_recording"

        val notificationManager = NotificationManagerCompat.from(context)
        notificationManager.createNotificationChannel(channel)
    }

    /**
     * Rebuilds from the base builder each time, so actions never pile up. The middle action's icon
     * and label follow isPlaying, but its intent stays the same.
     */
    fun updateAction(isPlaying: Boolean) {
        this.isPlaying = isPlaying
        if (isPlaying) {
            this.notificationActionBuilder = getBaseBuilder()
                .setContentTitle(context.getString(R.string.playing_))
                .setContentText("$currentTime/$totalTime")
                .addAction(
                    R.drawable.ic_rewind,
                    "Rewind",
                    getPendingIntent(7654, rewindBundle)
                )
                .addAction(R.drawable.ic_pause, "Pause", getPendingIntent(7653, playBundle))
                .addAction(
                    R.drawable.ic_forward,
                    "Forward",
                    getPendingIntent(7652, forwardBundle)
                )
                .setStyle(androidx.media.app.NotificationCompat.MediaStyle().setShowActionsInCompactView(0, 1, 2))
        } else {
            this.notificationActionBuilder = getBaseBuilder()
                .setContentTitle(context.getString(R.string.pause2))
                .setContentText("$currentTime/$totalTime")
                .addAction(
                    R.drawable.ic_rewind,
                    "Rewind",
                    getPendingIntent(7654, rewindBundle)
                )
                .addAction(R.drawable.ic_play, "Play", getPendingIntent(7653, playBundle))
                .addAction(
                    R.drawable.ic_forward,
                    "Forward",
                    getPendingIntent(7652, forwardBundle)
                )
                .setStyle(androidx.media.app.NotificationCompat.MediaStyle().setShowActionsInCompactView(0, 1, 2))
        }
        // Posting under notificationId replaces whatever notification currently has that id.
        notificationActionBuilder?.let {
            notificationManager.notify(
                notificationId,
                it.build()
            )
        }
    }

    fun updateTitle(currentTime: String, totalTime: String) {
        // runCatching swallows any exception from building or posting, so a failed time update is
        // silently dropped.
        runCatching {
            val title = if (isPlaying) {
                context.getString(R.string.playing_)
            } else context.getString(R.string.pause2)

            // The time fields are assigned inside apply, so they are only stored once a builder
            // exists. Times passed before the first updateAction are lost.
            this.notificationActionBuilder = notificationActionBuilder?.apply {
                this@AudioPlayerNotification.currentTime = currentTime
                this@AudioPlayerNotification.totalTime = totalTime
                setContentTitle(title)
                setContentText("$currentTime/$totalTime")
            }
            notificationActionBuilder?.let {
                notificationManager.notify(
                    notificationId,
                    it.build()
                )
            }
        }
    }

    /**
     * Built fresh from the base builder, so it has no actions or time text and leaves the stored
     * builder untouched.
     */
    fun getNotification(): Notification = getBaseBuilder().build()

    companion object {
        // Public so other code can match this notification id and the extra key and values in the
        // action intents.
        val notificationId = 8423
        val audioAction = "AUDIO_ACTION"
        val actionPlay = "ACTION_PLAY"
        val actionForward = "ACTION_FORWARD"
        val actionRewind = "ACTION_REWIND"
    }
}
