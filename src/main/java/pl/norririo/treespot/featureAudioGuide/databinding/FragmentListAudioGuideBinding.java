/*
 * Binds the audio guide list screen: a RecyclerView for items, a progress view and an info text
 * inside a FrameLayout root. inflate inflates R.layout.fragment_list_audio_guide without
 * attaching, optionally adds it to the parent, and calls bind. bind looks up the three views in
 * order. It returns a binding only if all are found and otherwise throws a NullPointerException
 * naming the first missing one.
 */
package pl.norririo.treespot.featureAudioGuide.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.FrameLayout;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import pl.norririo.treespot.featureAudioGuide.R;

public final class FragmentListAudioGuideBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final RecyclerView audioItemsList;

  @NonNull
  public final View progress;

  @NonNull
  public final TextView infoText;

  private FragmentListAudioGuideBinding(@NonNull FrameLayout rootView, @NonNull RecyclerView audioItemsList, @NonNull View progress, @NonNull TextView infoText) {
    this.rootView = rootView;
    this.audioItemsList = audioItemsList;
    this.progress = progress;
    this.infoText = infoText;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentListAudioGuideBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentListAudioGuideBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_list_audio_guide, parent, false);
    // attachToRoot was false above so the returned view is the layout's own root; addView attaches
    // it afterwards when asked.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentListAudioGuideBinding bind(@NonNull View rootView) {
    // id holds the last looked-up view so a missing one can be reported by name.
    int id;
    // Breaking out of this block skips the return and lands on the throw, so a partial binding is
    // never built.
    missingId: {
      id = R.id.audio_items_list;
      RecyclerView audioItemsList = rootView.findViewById(id);
      if (audioItemsList == null) {
        break missingId;
      }

      id = R.id.progress;
      // progress is typed as a plain View, so a view of any class with this id satisfies the
      // lookup.
      View progress = rootView.findViewById(id);
      if (progress == null) {
        break missingId;
      }

      id = R.id.info_text;
      TextView infoText = rootView.findViewById(id);
      if (infoText == null) {
        break missingId;
      }

      // The cast expects the layout's root to be a FrameLayout; another root type throws
      // ClassCastException.
      return new FragmentListAudioGuideBinding((FrameLayout) rootView, audioItemsList, progress, infoText);
    }
    // Example: if info_text is the missing view, id equals R.id.info_text here, and the exception
    // message ends with its package:id/info_text name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
