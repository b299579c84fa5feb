/*
 * Holds typed references to the views of the audio player layout, so callers do not look views up
 * themselves. Both inflate overloads inflate R.layout.layout_audio_player and pass the root to
 * bind. bind looks up six required children by id and builds the binding only when all of them are
 * found. Otherwise it throws and names the first missing view. getRoot returns the
 * ConstraintLayout root, and the public fields are final for the binding's lifetime.
 */
package pl.norririo.treespot.commonAudio.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import pl.norririo.treespot.commonAudio.R;

public final class LayoutAudioPlayerBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final SeekBar audioProgress;

  @NonNull
  public final TextView errorText;

  @NonNull
  public final ImageButton forwardButton;

  @NonNull
  public final ImageButton playPauseButton;

  @NonNull
  public final TextView playTime;

  @NonNull
  public final ImageButton rewindButton;

  private LayoutAudioPlayerBinding(@NonNull ConstraintLayout rootView,
      @NonNull SeekBar audioProgress, @NonNull TextView errorText,
      @NonNull ImageButton forwardButton, @NonNull ImageButton playPauseButton,
      @NonNull TextView playTime, @NonNull ImageButton rewindButton) {
    this.rootView = rootView;
    this.audioProgress = audioProgress;
    this.errorText = errorText;
    this.forwardButton = forwardButton;
    this.playPauseButton = playPauseButton;
    this.playTime = playTime;
    this.rewindButton = rewindButton;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutAudioPlayerBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and no attachment, so the root gets no layout parameters from a
    // parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutAudioPlayerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is passed as false even when attaching, because with true inflate would return
    // the parent instead of the inflated root. The parent then only supplies layout parameters,
    // and the addView below does the attaching.
    View root = inflater.inflate(R.layout.layout_audio_player, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutAudioPlayerBinding bind(@NonNull View rootView) {
    // id keeps the id currently being looked up, so after a break it names the view that was
    // missing.
    int id;
    // Each break leaves this labeled block and falls to the throw below. The return at the block's
    // end is the only normal exit, so all six views must be present.
    missingId: {
      id = R.id.audio_progress;
      SeekBar audioProgress = ViewBindings.findChildViewById(rootView, id);
      if (audioProgress == null) {
        break missingId;
      }

      id = R.id.error_text;
      TextView errorText = ViewBindings.findChildViewById(rootView, id);
      if (errorText == null) {
        break missingId;
      }

      id = R.id.forward_button;
      ImageButton forwardButton = ViewBindings.findChildViewById(rootView, id);
      if (forwardButton == null) {
        break missingId;
      }

      id = R.id.play_pause_button;
      ImageButton playPauseButton = ViewBindings.findChildViewById(rootView, id);
      if (playPauseButton == null) {
        break missingId;
      }

      id = R.id.play_time;
      TextView playTime = ViewBindings.findChildViewById(rootView, id);
      if (playTime == null) {
        break missingId;
      }

      id = R.id.rewind_button;
      ImageButton rewindButton = ViewBindings.findChildViewById(rootView, id);
      if (rewindButton == null) {
        break missingId;
      }

      // The cast requires the layout root itself to be a ConstraintLayout; any other root type
      // throws ClassCastException here.
      return new LayoutAudioPlayerBinding((ConstraintLayout) rootView, audioProgress, errorText,
          forwardButton, playPauseButton, playTime, rewindButton);
    }
    // Example: if error_text is absent, lookup stops there with id set to R.id.error_text. The
    // message ends with its full resource name in package:id/error_text form, and the later views
    // are never checked.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
