/*
 * A player view that mirrors an AudioController's media state and sends user input back to it.
 * After inflation, initialize must be called with a lifecycle owner. For each mediaInfo state it
 * sets the error text, seek bar, time label and play/pause button, and rebinds the button to play
 * or pause. Playing starts AudioPlayerService and Stopped stops it, so the background service
 * follows playback. Forward, rewind and seek-bar drags call the controller directly, and any
 * resulting state comes back through the same observer.
 */
package pl.norririo.treespot.commonAudio

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.SeekBar
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.isVisible
import androidx.lifecycle.LifecycleOwner
import kotlin.time.DurationUnit
import pl.norririo.library.audio_utils_library.MediaInfo
import pl.norririo.library.audio_utils_library.repository.AudioController
import pl.norririo.library.units.duration.extensions.toStringColon
import pl.norririo.treespot.commonAudio.databinding.LayoutAudioPlayerBinding

class AudioLayout(context: Context, attrs: AttributeSet) :
    ConstraintLayout(context, attrs) {

    /**
     * Inflated with this view as parent and attached at once, so the child views exist as soon as
     * the constructor returns.
     */
    private val viewBinding =
        LayoutAudioPlayerBinding.inflate(LayoutInflater.from(context), this, true)


    /**
     * Until this is called, the buttons and seek bar have no listeners and the view shows only its
     * layout defaults.
     */
    fun initialize(lifecycleOwner: LifecycleOwner, audioController: AudioController) {
        audioController.mediaInfo.observe(lifecycleOwner) {
            when (it) {
                is MediaInfo.Error -> with(viewBinding) {
                    errorText.isVisible = true
                    errorText.text = context.getString(R.string.error_occurred)
                    audioProgress.isVisible = false
                    playTime.isVisible = false
                    playPauseButton.isEnabled = false
                }

                // Resets the button to play and hides the time label. The seek bar is not updated
                // here, so it keeps its last progress value.
                MediaInfo.Finished -> with(viewBinding) {
                    playPauseButton.isEnabled = true
                    errorText.isVisible = false
                    audioProgress.isVisible = true
                    playPauseButton.setImageResource(R.drawable.ic_play)
                    playPauseButton.contentDescription =
                        context.getString(R.string.play2)
                    playPauseButton.setOnClickListener { audioController.play() }
                    playTime.isVisible = false
                }

                is MediaInfo.Paused -> with(viewBinding) {
                    playPauseButton.isEnabled = true
                    errorText.isVisible = false
                    audioProgress.isVisible = true
                    playPauseButton.setImageResource(R.drawable.ic_play)
                    playPauseButton.contentDescription =
                        context.getString(R.string.play2)
                    playPauseButton.setOnClickListener { audioController.play() }
                    playTime.isVisible = true
                    playTime.text =
                        "${it.currentTime.toStringColon()} / ${it.totalTime.toStringColon()}"
                    // This is current over total as a percentage, truncated by toInt. For example,
                    // 1.5 of 6 minutes gives 25.0, so progress is 25, and 99.9 shows as 99. A zero
                    // totalTime gives NaN, which toInt turns into 0.
                    val percentage =
                        it.currentTime.toDouble(DurationUnit.MINUTES) / it.totalTime.toDouble(
                            DurationUnit.MINUTES
                        ) * 100
                    audioProgress.progress = percentage.toInt()
                }

                is MediaInfo.Playing -> with(viewBinding) {
                    playPauseButton.isEnabled = true
                    errorText.isVisible = false
                    audioProgress.isVisible = true
                    // Runs on every Playing emission, not only on the switch into playing.
                    AudioPlayerService.startService(context)
                    playPauseButton.setImageResource(R.drawable.ic_pause)
                    playPauseButton.contentDescription =
                        context.getString(R.string.pause2)
                    // The button's click target is replaced on every state, so a tap always sends
                    // the command that fits the state most recently shown.
                    playPauseButton.setOnClickListener { audioController.pause() }
                    playTime.isVisible = true
                    playTime.text =
                        "${it.currentTime.toStringColon()} / ${it.totalTime.toStringColon()}"
                    // Uses the same calculation as the Paused branch.
                    val percentage =
                        it.currentTime.toDouble(DurationUnit.MINUTES) / it.totalTime.toDouble(
                            DurationUnit.MINUTES
                        ) * 100
                    audioProgress.progress = percentage.toInt()
                }

                MediaInfo.Stopped -> with(viewBinding) {
                    playPauseButton.isEnabled = true
                    errorText.isVisible = false
                    audioProgress.isVisible = true
                    // Only Stopped stops the service. Error, Finished and Paused leave it as it
                    // is.
                    AudioPlayerService.stopService(context)
                    playPauseButton.setImageResource(R.drawable.ic_play)
                    playPauseButton.contentDescription =
                        context.getString(R.string.play2)
                    playPauseButton.setOnClickListener { audioController.play() }
                    this.playTime.isVisible = false
                }
            }
        }

        // The step size of a seek is left to the controller; this view only forwards the tap.
        viewBinding.forwardButton.setOnClickListener {
            audioController.seekForward()
        }

        viewBinding.rewindButton.setOnClickListener { audioController.seekBackward() }

        viewBinding.audioProgress.setOnSeekBarChangeListener(
            object : SeekBar.OnSeekBarChangeListener {
                override fun onProgressChanged(
                    seekBar: SeekBar?,
                    progress: Int,
                    fromUser: Boolean
                ) {
                    // Setting progress from the observer also fires this callback, but with
                    // fromUser false, so those updates never seek the controller. seekTo receives
                    // the bar's raw progress, which is on the same percentage scale the observer
                    // writes.
                    if (fromUser) {
                        audioController.seekTo(progress)
                    }
                }

                override fun onStartTrackingTouch(seekBar: SeekBar?) = Unit
                override fun onStopTrackingTouch(seekBar: SeekBar?) = Unit
            }
        )
    }

}
