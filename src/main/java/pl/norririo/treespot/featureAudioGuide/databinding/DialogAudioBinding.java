/*
 * Binds the audio dialog layout to typed fields, including a nested RowAudioguideBinding for the
 * included row. inflate always inflates R.layout.dialog_audio without attaching, then optionally
 * adds the root to the parent, and hands it to bind. bind looks up five required views in a fixed
 * order and builds the binding only when all are found. A missing view ends in a
 * NullPointerException naming it.
 */
package pl.norririo.treespot.featureAudioGuide.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.LinearLayout;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import com.google.android.material.button.MaterialButton;
import pl.norririo.treespot.commonAudio.AudioLayout;
import pl.norririo.treespot.featureAudioGuide.R;

public final class DialogAudioBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final RowAudioguideBinding audioGuideLayout;

  @NonNull
  public final AudioLayout audioLayout;

  @NonNull
  public final View divider;

  @NonNull
  public final MaterialButton closeButton;

  @NonNull
  public final TextView skip;

  private DialogAudioBinding(@NonNull LinearLayout rootView, @NonNull RowAudioguideBinding audioGuideLayout, @NonNull AudioLayout audioLayout, @NonNull View divider, @NonNull MaterialButton closeButton, @NonNull TextView skip) {
    this.rootView = rootView;
    this.audioGuideLayout = audioGuideLayout;
    this.audioLayout = audioLayout;
    this.divider = divider;
    this.closeButton = closeButton;
    this.skip = skip;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogAudioBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogAudioBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.dialog_audio, parent, false);
    // The root was inflated with attachToRoot false so that inflate returns it rather than the
    // parent; attaching happens here instead.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogAudioBinding bind(@NonNull View rootView) {
    // id holds the last looked-up view so a missing one can be reported by name.
    int id;
    // Any break skips the return and reaches the throw after the block, so the binding exists only
    // when every lookup succeeded.
    missingId: {
      id = R.id.audio_guide_layout;
      View audioGuideLayout = rootView.findViewById(id);
      if (audioGuideLayout == null) {
        break missingId;
      }
      // The row is bound before the remaining lookups. If the row lacks category_icon,
      // item_address or title, RowAudioguideBinding.bind throws its own NullPointerException
      // naming that child, and audio_layout is never checked.
      RowAudioguideBinding binding_audioGuideLayout = RowAudioguideBinding.bind(audioGuideLayout);

      id = R.id.audio_layout;
      AudioLayout audioLayout = rootView.findViewById(id);
      if (audioLayout == null) {
        break missingId;
      }

      id = R.id.divider;
      View divider = rootView.findViewById(id);
      if (divider == null) {
        break missingId;
      }

      id = R.id.close_button;
      MaterialButton closeButton = rootView.findViewById(id);
      if (closeButton == null) {
        break missingId;
      }

      id = R.id.skip;
      TextView skip = rootView.findViewById(id);
      if (skip == null) {
        break missingId;
      }

      // The cast requires a LinearLayout as the layout's root; any other type throws
      // ClassCastException.
      return new DialogAudioBinding((LinearLayout) rootView, binding_audioGuideLayout, audioLayout, divider, closeButton, skip);
    }
    // Example: if skip is absent, every earlier lookup has passed, id is R.id.skip, and the
    // message names it in package:id/skip form.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
