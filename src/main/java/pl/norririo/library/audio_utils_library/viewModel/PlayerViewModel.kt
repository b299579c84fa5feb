/*
 * A view model that owns one ExoPlayer and binds it to a shared AudioController taken from
 * PlayerControllers. It is its own LifecycleOwner, started in init and destroyed in onCleared, so
 * observers it registers live exactly as long as the view model. load always sets the media
 * source, attaches a listener and prepares the player; only when the controller is new does it
 * also turn the controller's actions into player calls. Player events go through updateState,
 * which pushes MediaInfo back to the controller and polls the position every second while playing.
 * onCleared stops everything and gives back this view model's share of the controller.
 */
package pl.norririo.library.audio_utils_library.viewModel

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LifecycleRegistry
import com.google.android.exoplayer2.Player
import com.google.android.exoplayer2.SimpleExoPlayer
import com.google.android.exoplayer2.analytics.AnalyticsListener
import kotlin.time.Duration
import kotlin.time.Duration.Companion.milliseconds
import kotlin.time.Duration.Companion.seconds
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import pl.norririo.library.audio_utils_library.Audio
import pl.norririo.library.audio_utils_library.MediaAction
import pl.norririo.library.audio_utils_library.MediaInfo
import pl.norririo.library.audio_utils_library.repository.AudioController
import pl.norririo.library.mvvm.architecture.liveData.observeSkipNull

class PlayerViewModel(
    application: Application,
    private val playerControllers: PlayerControllers
) : AndroidViewModel(application), LifecycleOwner {
    /**
     * Kept so onCleared can release the share taken from playerControllers in load.
     */
    private var audio: Audio? = null
    var audioController: AudioController? = null
        private set
    private var timeLineJob: Job? = null

    private val lifeRegistry = LifecycleRegistry(this)

    private val player: SimpleExoPlayer = SimpleExoPlayer.Builder(application).build()

    /**
     * Moving the registry to STARTED makes LiveData observers bound to this owner active; they
     * would not receive values while only CREATED.
     */
    init {
        lifeRegistry.handleLifecycleEvent(Lifecycle.Event.ON_CREATE)
        lifeRegistry.handleLifecycleEvent(Lifecycle.Event.ON_START)
    }

    override fun getLifecycle() = lifeRegistry

    /**
     * Each call takes another share from playerControllers and adds another listener to the
     * player.
     */
    fun load(audio: Audio): AudioController {
        val audioControllerRepository = playerControllers.get(audio)

        val audioController = audioControllerRepository.audioController
        when (audioControllerRepository) {
            is AudioControllerBox.New -> {
                doIfNew(audio, audioController)
            }
            is AudioControllerBox.Old -> {
                // A failure to build the media source is reported to the controller as
                // MediaInfo.Error instead of thrown; prepare still runs below.
                try {
                    player.setMediaSource(audio.getMediaSource(getApplication()))
                } catch (th: Throwable) {
                    audioController.setMediaInfo(MediaInfo.Error(th))
                }

                // This branch does not observe the controller's actions; those are handled by the
                // view model that received New.
                val analyticListeners = object : AnalyticsListener {
                    override fun onPlayWhenReadyChanged(
                        eventTime: AnalyticsListener.EventTime,
                        playWhenReady: Boolean,
                        reason: Int
                    ) {
                        super.onPlayWhenReadyChanged(eventTime, playWhenReady, reason)
                        updateState(audioController)
                    }

                    override fun onPlaybackStateChanged(
                        eventTime: AnalyticsListener.EventTime,
                        state: Int
                    ) {
                        super.onPlaybackStateChanged(eventTime, state)
                        updateState(audioController)
                    }
                }
                player.addAnalyticsListener(analyticListeners)
                player.prepare()
            }
        }

        this.audio = audio
        this.audioController = audioController
        return audioController
    }

    private fun doIfNew(
        audio: Audio,
        audioController: AudioController
    ) {
        try {
            player.setMediaSource(audio.getMediaSource(getApplication()))
        } catch (th: Throwable) {
            audioController.setMediaInfo(MediaInfo.Error(th))
        }

        // The observer is bound to this view model's lifecycle, so it is dropped when onCleared
        // sends ON_DESTROY.
        audioController.observeActions.observeSkipNull(lifecycleOwner = this) { action ->
            when (action) {
                is MediaAction.FORWARD -> {
                    seekForward(action.duration)
                }
                MediaAction.PAUSE -> {
                    pause()
                }
                MediaAction.PLAY -> {
                    play()
                }
                is MediaAction.REWIND -> {
                    seekBackward(action.duration)
                }
                MediaAction.STOP -> {
                    stop()
                }
                is MediaAction.SEEK_TO -> {
                    seekTo(action.percent)
                }
            }
        }
        val analyticListeners = object : AnalyticsListener {
            override fun onPlayWhenReadyChanged(
                eventTime: AnalyticsListener.EventTime,
                playWhenReady: Boolean,
                reason: Int
            ) {
                super.onPlayWhenReadyChanged(eventTime, playWhenReady, reason)
                updateState(audioController)
            }

            override fun onPlaybackStateChanged(
                eventTime: AnalyticsListener.EventTime,
                state: Int
            ) {
                super.onPlaybackStateChanged(eventTime, state)
                updateState(audioController)
            }
        }
        player.addAnalyticsListener(analyticListeners)
        player.prepare()
    }

    /**
     * With playWhenReady true and state READY the result is Playing; true with ENDED or IDLE gives
     * Stopped and a rewind; any other mix, e.g. true while BUFFERING, or false while READY, gives
     * Paused with the current position.
     */
    private fun updateState(audioRepository: AudioController) {
        val isReady = player.playbackState == Player.STATE_READY
        val isPlaying = player.playWhenReady && isReady
        val isEnd = player.playbackState == Player.STATE_ENDED || player.playbackState == Player.STATE_IDLE
        val isPause = player.playWhenReady && isEnd
        when {
            isPlaying -> {
                // Cancelling first keeps at most one polling loop per view model.
                timeLineJob?.cancel()
                timeLineJob = GlobalScope.launch(Dispatchers.IO) {
                    while (true) {
                        // The loop waits on IO but reads the player and sets MediaInfo on Main,
                        // once every 1000 ms, until the next updateState or onCleared cancels it.
                        withContext(Dispatchers.Main) {
                            audioRepository.setMediaInfo(
                                MediaInfo.Playing(
                                    currentTime = getCurrentTime(),
                                    totalTime = getTotalTime()
                                )
                            )
                        }
                        delay(1000L)
                    }
                }
            }
            isPause -> {
                timeLineJob?.cancel()
                audioRepository.setMediaInfo(MediaInfo.Stopped)
                stop()
            }
            else -> {
                timeLineJob?.cancel()
                audioRepository.setMediaInfo(
                    MediaInfo.Paused(
                        currentTime = getCurrentTime(),
                        totalTime = getTotalTime()
                    )
                )
            }
        }
    }

    fun play() {
        // prepare is needed after stop has left the player idle, otherwise play would not restart
        // playback.
        player.prepare()
        player.play()
    }

    fun pause() {
        player.pause()
    }

    fun stop() {
        // Seeking before stopping leaves the position at 0 for the next prepare and play.
        player.seekTo(0)
        player.stop()
    }

    private fun getCurrentTime(): Duration =
        player.currentPosition.milliseconds

    private fun getTotalTime(): Duration =
        player.duration.milliseconds

    /**
     * At 12 s with the default 5 s this seeks to 17 000 ms.
     */
    fun seekForward(duration: Duration = 5.seconds) {
        val currentTime = getCurrentTime()
        player.seekTo((currentTime + duration).inWholeMilliseconds)
    }

    /**
     * At 3 s with the default 5 s this passes -2 000 ms to seekTo.
     */
    fun seekBackward(duration: Duration = 5.seconds) {
        val currentTime = getCurrentTime()
        player.seekTo((currentTime - duration).inWholeMilliseconds)
    }

    fun seekTo(percent: Int) {
        // Dividing by 100.0 keeps the fraction; with a total of 200 000 ms, 25 percent gives 0.25
        // and a seek to 50 000 ms.
        val progress = (getTotalTime().inWholeMilliseconds * (percent / 100.0)).toLong()
        player.seekTo(progress)
    }

    /**
     * Observers are dropped first, then the player is stopped and the polling loop cancelled; the
     * controller share is released before the player itself.
     */
    override fun onCleared() {
        lifeRegistry.handleLifecycleEvent(Lifecycle.Event.ON_DESTROY)
        stop()
        timeLineJob?.cancel()
        audio?.let {
            playerControllers.release(it)
        }
        player.release()
        super.onCleared()
    }
}
