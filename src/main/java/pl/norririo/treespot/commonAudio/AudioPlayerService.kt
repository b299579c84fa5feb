/*
 * Runs audio playback as a foreground media service. Each start intent either carries a play,
 * forward or rewind action for the shared audio controller, or has no recognised action and
 * triggers one-time setup. Setup posts the notification and observes the controller, so time text
 * and play/pause state track playback and the service stops on Stopped or close.
 */
package pl.norririo.treespot.commonAudio

import android.content.Context
import android.content.Intent
import android.content.pm.ServiceInfo
import androidx.core.content.ContextCompat
import androidx.lifecycle.LifecycleService
import org.koin.android.ext.android.inject
import pl.norririo.library.audio_utils_library.MediaInfo
import pl.norririo.library.audio_utils_library.viewModel.PlayerControllers
import pl.norririo.library.units.duration.extensions.toStringColon
import pl.norririo.treespot.application_core.extensions.startForegroundCompat

class AudioPlayerService : LifecycleService() {

    private val playerControllers: PlayerControllers by inject()
    /**
     * This initializer reads the lazy injection, so the controller is fixed when the instance is
     * constructed and later changes to current are not seen here.
     */
    private val audioController = playerControllers.current
    /**
     * Keeps setup from posting the notification or registering observers twice on repeated start
     * intents.
     */
    private var isInitialized = false

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        super.onStartCommand(intent, flags, startId)
        // A null intent or missing extras gives an empty string, which matches no action and falls
        // through to setup.
        val action = intent?.extras?.getString(AudioPlayerNotification.audioAction, "") ?: ""
        if (action == AudioPlayerNotification.actionPlay) {
            if (audioController.isPlaying()) audioController.pause() else audioController.play()
        } else if (action == AudioPlayerNotification.actionForward) {
            audioController.seekForward()
        } else if (action == AudioPlayerNotification.actionRewind) {
            audioController.seekBackward()
        } else {
            if (!isInitialized) {
                initService()
                isInitialized = true
            }
        }
        isRunning = true
        // If the system kills the service, it is not recreated without a new start intent.
        return START_NOT_STICKY
    }

    private fun initService() {
        val audioNotification = AudioPlayerNotification(this)
        // This meets the foreground requirement that ContextCompat.startForegroundService in
        // startService imposes.
        startForegroundCompat(this,
            AudioPlayerNotification.notificationId,
            audioNotification.getNotification(),
            ServiceInfo.FOREGROUND_SERVICE_TYPE_MEDIA_PLAYBACK
        )
        // The observers are bound to this service's lifecycle and are removed when it is
        // destroyed.
        audioController.mediaInfo
            .observe(this) {
                when (it) {
                    is MediaInfo.Playing -> {
                        audioNotification.updateTitle(
                            it.currentTime.toStringColon(),
                            it.totalTime.toStringColon()
                        )
                        audioNotification.updateAction(true)
                    }

                    is MediaInfo.Paused -> {
                        audioNotification.updateTitle(
                            it.currentTime.toStringColon(),
                            it.totalTime.toStringColon()
                        )
                        audioNotification.updateAction(false)
                    }

                    is MediaInfo.Stopped -> {
                        stopSelf()
                    }

                    is MediaInfo.Error -> {}
                    MediaInfo.Finished -> {}
                }
            }
        audioController.closeObserver
            .observe(this) {
                stopSelf()
            }
    }

    override fun onDestroy() {
        super.onDestroy()
        isRunning = false
    }

    companion object {

        /**
         * Set before the service really starts, so a second startService in between issues no
         * second start.
         */
        private var isRunning = false

        fun startService(context: Context) {
            if (!isRunning) {
                ContextCompat.startForegroundService(context, Intent(context, AudioPlayerService::class.java))
                isRunning = true
            }
        }

        fun stopService(context: Context) {
            context.stopService(Intent(context, AudioPlayerService::class.java))
        }
    }
}
