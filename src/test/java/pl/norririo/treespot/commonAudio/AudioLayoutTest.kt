/*
 * Loads a silent 60-second WAV through PlayerViewModel, binds AudioLayout to the returned
 * controller under an always-resumed lifecycle owner, and then drives the layout. runFor pumps the
 * main looper until a condition holds or a deadline passes. The test checks, in order, that the
 * loaded clip shows "0 / 60 s", that a user seek to 50 moves playback to 30 s, and that playing
 * reaches Stopped, which hides the time and restores the play button. tearDown closes the
 * controller.
 */
package pl.norririo.treespot.commonAudio

import android.app.Application
import android.os.Looper
import android.view.View
import android.widget.ImageButton
import android.widget.SeekBar
import android.widget.TextView
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LifecycleRegistry
import androidx.test.core.app.ApplicationProvider
import java.io.File
import java.nio.ByteBuffer
import java.nio.ByteOrder
import java.time.Duration as JavaDuration
import kotlin.time.Duration.Companion.seconds
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import pl.norririo.library.audio_utils_library.Audio
import pl.norririo.library.audio_utils_library.MediaInfo
import pl.norririo.library.audio_utils_library.viewModel.PlayerControllers
import pl.norririo.library.audio_utils_library.viewModel.PlayerViewModel
import pl.norririo.library.units.duration.extensions.toStringColon

/** A local WAV through PlayerViewModel into the audio layout; the shadow AudioTrack plays a clip to its end at once. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class AudioLayoutTest {

    private val application: Application = ApplicationProvider.getApplicationContext()
    private val viewModel = PlayerViewModel(application, PlayerControllers())
    /**
     * Written when each test instance is created, so every test has its own file.
     */
    private val file = File(application.cacheDir, "clip.wav").apply { writeBytes(silentWav(seconds = 60)) }
    /**
     * Resumed from the start, so LiveData observers registered through this owner are active and
     * receive updates at once.
     */
    private val owner = object : LifecycleOwner {
        val registry = LifecycleRegistry(this).apply { currentState = Lifecycle.State.RESUMED }
        override fun getLifecycle(): Lifecycle = registry
    }

    @After
    fun tearDown() {
        // audioController is nullable; the safe call skips closing when no controller exists.
        viewModel.audioController?.close()
    }

    /**
     * A canonical 44-byte PCM WAV header followed by zero bytes, which is silence.
     */
    private fun silentWav(seconds: Int): ByteArray {
        val sampleRate = 8000
        // 8000 samples/s × 2 bytes × seconds; for 60 seconds this gives 960000 data bytes.
        val dataSize = sampleRate * 2 * seconds
        return ByteBuffer.allocate(44 + dataSize).order(ByteOrder.LITTLE_ENDIAN).apply {
            // The RIFF size counts everything after its own field: 36 further header bytes plus
            // the data.
            put("RIFF".toByteArray()); putInt(36 + dataSize); put("WAVE".toByteArray())
            // A 16-byte fmt chunk, audio format 1 (PCM), and one channel.
            put("fmt ".toByteArray()); putInt(16); putShort(1); putShort(1)
            // Byte rate sampleRate × 2, block align 2, and 16 bits per sample, consistent with
            // mono 16-bit audio.
            putInt(sampleRate); putInt(sampleRate * 2); putShort(2); putShort(16)
            put("data".toByteArray()); putInt(dataSize)
        }.array()
    }

    /**
     * Bounded by wall-clock time. Each round advances the main looper 10 ms and sleeps 20 ms so
     * background playback threads can progress. On timeout it returns without failing.
     */
    private fun runFor(millis: Long, until: () -> Boolean) {
        val end = System.currentTimeMillis() + millis
        while (System.currentTimeMillis() < end && !until()) {
            shadowOf(Looper.getMainLooper()).idleFor(JavaDuration.ofMillis(10))
            Thread.sleep(20)
        }
    }

    @Test
    fun showsLoadedClipSeeksFromTheBarAndPlaysToTheEnd() {
        val layout = AudioLayout(application, Robolectric.buildAttributeSet().build())
        val controller = viewModel.load(Audio.File(file))
        layout.initialize(owner, controller)
        val playTime = layout.findViewById<TextView>(R.id.play_time)
        val progress = layout.findViewById<SeekBar>(R.id.audio_progress)
        val playPause = layout.findViewById<ImageButton>(R.id.play_pause_button)

        // A positive totalTime in the Paused state means the clip's length has been read.
        runFor(5000) { (controller.mediaInfo.value as? MediaInfo.Paused)?.totalTime?.isPositive() == true }
        assertEquals("${0.seconds.toStringColon()} / ${60.seconds.toStringColon()}", playTime.text.toString())
        assertEquals(0, progress.progress)

        // Simulates a user drag (fromUser true). The assertions expect progress 50 to map to 30 s,
        // half of the 60-second clip.
        shadowOf(progress).onSeekBarChangeListener.onProgressChanged(progress, 50, true)
        runFor(3000) { (controller.mediaInfo.value as? MediaInfo.Paused)?.currentTime == 30.seconds }
        assertEquals("${30.seconds.toStringColon()} / ${60.seconds.toStringColon()}", playTime.text.toString())
        assertEquals(50, progress.progress)

        playPause.performClick()
        // The shadow AudioTrack plays at once, so playback reaches Stopped well within the
        // deadline.
        runFor(5000) { controller.mediaInfo.value == MediaInfo.Stopped }
        assertEquals(MediaInfo.Stopped, controller.mediaInfo.value)
        // In the stopped state the time label is hidden and the button offers play again, still
        // enabled.
        assertEquals(View.GONE, playTime.visibility)
        assertEquals(application.getString(R.string.play2), playPause.contentDescription)
        assertTrue(playPause.isEnabled)
    }
}
