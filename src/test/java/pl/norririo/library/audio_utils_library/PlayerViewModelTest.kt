/*
 * Builds a 60-second silent WAV in the cache and loads it through PlayerViewModel. runFor pumps
 * the main looper until the controller's mediaInfo reaches the awaited state, and the asserts
 * follow. The first test takes one controller through preparing, an absolute seek, a relative seek
 * and playing to the end. The second loads one file through two view models that share a
 * PlayerControllers, then clears the first one's store. tearDown closes the controller the view
 * model holds.
 */
package pl.norririo.library.audio_utils_library

import org.robolectric.annotation.Config
import android.app.Application
import android.os.Looper
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStore
import androidx.test.core.app.ApplicationProvider
import java.io.File
import java.nio.ByteBuffer
import java.nio.ByteOrder
import java.time.Duration as JavaDuration
import kotlin.time.Duration.Companion.seconds
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import pl.norririo.library.audio_utils_library.repository.AudioController
import pl.norririo.library.audio_utils_library.viewModel.PlayerControllers
import pl.norririo.library.audio_utils_library.viewModel.PlayerViewModel

/**
 * A local WAV file through PlayerViewModel and the real ExoPlayer, as far as Robolectric's media shadows let it run:
 * loading, seeking and the reported progress are real, but the shadow AudioTrack takes the samples at once, so a
 * play() runs straight to the end of the file; a pause in the middle of the playback can't be observed here.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class PlayerViewModelTest {

    private val application: Application = ApplicationProvider.getApplicationContext()
    private val viewModel = PlayerViewModel(application, PlayerControllers())
    /**
     * Written anew for every test instance, so each test starts from its own 60-second file.
     */
    private val file = File(application.cacheDir, "silence.wav").apply { writeBytes(silentWav(seconds = 60)) }

    @After
    fun tearDown() {
        // Releases the player behind the loaded controller; the safe call skips this when
        // audioController is null.
        viewModel.audioController?.close()
    }

    /**
     * A 44-byte RIFF/WAVE header followed by zeroed samples: mono 16-bit PCM at 8000 Hz. Each
     * second takes 8000 × 2 = 16000 bytes, so 60 seconds take 960000.
     */
    private fun silentWav(seconds: Int): ByteArray {
        val sampleRate = 8000
        val dataSize = sampleRate * 2 * seconds
        return ByteBuffer.allocate(44 + dataSize).order(ByteOrder.LITTLE_ENDIAN).apply {
            // The RIFF size counts everything after its own 8 bytes: the 36 header bytes that
            // remain plus the data.
            put("RIFF".toByteArray()); putInt(36 + dataSize); put("WAVE".toByteArray())
            // A 16-byte fmt chunk: format 1 (PCM), 1 channel.
            put("fmt ".toByteArray()); putInt(16); putShort(1); putShort(1)
            // Byte rate = sample rate × 2 bytes per frame; block align 2; 16 bits per sample.
            putInt(sampleRate); putInt(sampleRate * 2); putShort(2); putShort(16)
            // The data is left as allocate's zeros, which is silence.
            put("data".toByteArray()); putInt(dataSize)
        }.array()
    }

    /**
     * Advances the paused main looper by 10 ms steps, sleeping 20 ms of real time between steps so
     * the player's own threads can post. It stops when until() holds or millis of wall time pass.
     * A timeout returns quietly, so the assertion that follows reports the failure.
     */
    private fun runFor(millis: Long, until: () -> Boolean = { false }) {
        val end = System.currentTimeMillis() + millis
        while (System.currentTimeMillis() < end && !until()) {
            shadowOf(Looper.getMainLooper()).idleFor(JavaDuration.ofMillis(10))
            Thread.sleep(20)
        }
    }

    @Test
    fun loadsSeeksAndPlaysToTheEnd() {
        val controller: AudioController = viewModel.load(Audio.File(file))

        // Paused with a positive totalTime marks the file as prepared; before that, mediaInfo
        // holds some other value.
        runFor(5000) { (controller.mediaInfo.value as? MediaInfo.Paused)?.totalTime?.isPositive() == true }
        val loaded = controller.mediaInfo.value as MediaInfo.Paused
        // 960000 data bytes at 16000 bytes a second give 60 s, with 0.1 s allowed.
        assertEquals(60.0, loaded.totalTime.inWholeMilliseconds / 1000.0, 0.1)
        assertEquals(0L, loaded.currentTime.inWholeMilliseconds)

        // The argument acts as a percentage: 50 of the 60-second file is the 30 s awaited.
        controller.seekTo(50)
        runFor(3000) { (controller.mediaInfo.value as? MediaInfo.Paused)?.currentTime == 30.seconds }
        assertEquals(30.seconds, (controller.mediaInfo.value as MediaInfo.Paused).currentTime)

        // Relative to the current position: 30 s + 10 s = 40 s.
        controller.seekForward(10.seconds)
        runFor(3000) { (controller.mediaInfo.value as? MediaInfo.Paused)?.currentTime == 40.seconds }
        assertEquals(40.seconds, (controller.mediaInfo.value as MediaInfo.Paused).currentTime)

        controller.play()
        // The remaining 20 s run out and the controller reports Stopped.
        runFor(5000) { controller.mediaInfo.value == MediaInfo.Stopped }
        assertEquals(MediaInfo.Stopped, controller.mediaInfo.value)
        assertFalse(controller.isPlaying())
    }

    @Test
    fun theSameAudioInTwoScreensStillReportsWhenOneScreenIsCleared() {
        // One PlayerControllers given to both view models.
        val controllers = PlayerControllers()
        val firstScreen = ViewModelStore()
        // Kept in a ViewModelStore, so clear() below clears this view model the way leaving a
        // screen would.
        ViewModelProvider(firstScreen, object : ViewModelProvider.Factory {
            @Suppress("UNCHECKED_CAST")
            override fun <T : ViewModel> create(modelClass: Class<T>) = PlayerViewModel(application, controllers) as T
        })[PlayerViewModel::class.java].load(Audio.File(file))
        // The second view model is built directly and never cleared; its controller is the one
        // watched.
        val controller = PlayerViewModel(application, controllers).load(Audio.File(file))
        // Clearing the first screen must not keep the second controller from preparing and
        // reporting the duration.
        firstScreen.clear()

        runFor(5000) { (controller.mediaInfo.value as? MediaInfo.Paused)?.totalTime?.isPositive() == true }
        assertEquals(60.0, (controller.mediaInfo.value as MediaInfo.Paused).totalTime.inWholeMilliseconds / 1000.0, 0.1)
    }
}
