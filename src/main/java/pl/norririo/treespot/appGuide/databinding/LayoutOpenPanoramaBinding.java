/*
 * Binds the layout_open_panorama layout and exposes its single TextView child as text. inflate
 * ends in bind, which throws with the id's resource name if that child is missing.
 */
package pl.norririo.treespot.appGuide.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import pl.norririo.treespot.appGuide.R;

public final class LayoutOpenPanoramaBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Found by the id text among the root's children; the root itself is never matched.
   */
  @NonNull
  public final TextView text;

  private LayoutOpenPanoramaBinding(@NonNull ConstraintLayout rootView, @NonNull TextView text) {
    this.rootView = rootView;
    this.text = text;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutOpenPanoramaBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the returned root is detached and the layout params from the layout are not
    // applied.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutOpenPanoramaBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.layout_open_panorama, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutOpenPanoramaBinding bind(@NonNull View rootView) {
    // Each lookup keeps its id so that a missing view can be reported by name.
    int id;
    missingId: {
      id = R.id.text;
      TextView text = ViewBindings.findChildViewById(rootView, id);
      if (text == null) {
        break missingId;
      }

      // The cast assumes a ConstraintLayout root.
      return new LayoutOpenPanoramaBinding((ConstraintLayout) rootView, text);
    }
    // Reachable only when the text lookup broke out of the block, so the message always names
    // R.id.text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
