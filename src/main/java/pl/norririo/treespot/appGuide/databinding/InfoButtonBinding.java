/*
 * Wraps the info_button layout and exposes its image child and text child as typed fields. Either
 * inflate overload ends in bind, which finds both children by id and throws with the resource name
 * of whichever one is missing first.
 */
package pl.norririo.treespot.appGuide.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import pl.norririo.treespot.appGuide.R;

public final class InfoButtonBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView infoDrawable;

  @NonNull
  public final TextView infoText;

  private InfoButtonBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView infoDrawable,
      @NonNull TextView infoText) {
    this.rootView = rootView;
    this.infoDrawable = infoDrawable;
    this.infoText = infoText;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static InfoButtonBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static InfoButtonBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching happens after inflation, so bind receives the inflated root and not the parent.
    View root = inflater.inflate(R.layout.info_button, parent, false);
    // A true flag with a null parent throws on the next line.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static InfoButtonBinding bind(@NonNull View rootView) {
    // Each lookup keeps its id so that a missing view can be reported by name.
    int id;
    // Lookups run image first, then text, so when both children are missing the error names
    // info_drawable.
    missingId: {
      id = R.id.info_drawable;
      ImageView infoDrawable = ViewBindings.findChildViewById(rootView, id);
      if (infoDrawable == null) {
        break missingId;
      }

      id = R.id.info_text;
      TextView infoText = ViewBindings.findChildViewById(rootView, id);
      if (infoText == null) {
        break missingId;
      }

      // The root must be a ConstraintLayout; any other root type fails here with
      // ClassCastException.
      return new InfoButtonBinding((ConstraintLayout) rootView, infoDrawable, infoText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
