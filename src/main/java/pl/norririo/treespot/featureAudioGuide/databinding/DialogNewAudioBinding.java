/*
 * Binds the three controls of the new-audio dialog: two TextViews and an ImageView for closing.
 * inflate inflates R.layout.dialog_new_audio, attaches it only on request, and passes the root to
 * bind. bind checks yes_button, no_button and close_button in that order. It returns the binding
 * only when all three exist and throws a NullPointerException naming the first one missing.
 */
package pl.norririo.treespot.featureAudioGuide.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.LinearLayout;
import android.widget.ImageView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import pl.norririo.treespot.featureAudioGuide.R;

public final class DialogNewAudioBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView yesButton;

  @NonNull
  public final TextView noButton;

  @NonNull
  public final ImageView closeButton;

  private DialogNewAudioBinding(@NonNull LinearLayout rootView, @NonNull TextView yesButton, @NonNull TextView noButton, @NonNull ImageView closeButton) {
    this.rootView = rootView;
    this.yesButton = yesButton;
    this.noButton = noButton;
    this.closeButton = closeButton;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogNewAudioBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogNewAudioBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.dialog_new_audio, parent, false);
    // Attaching is done by hand after inflating with attachToRoot false, so that root is the
    // inflated layout and not the parent.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogNewAudioBinding bind(@NonNull View rootView) {
    // id holds the last looked-up view so a missing one can be reported by name.
    int id;
    // A break from here jumps straight to the throw; only the return at the block's end avoids it.
    missingId: {
      id = R.id.yes_button;
      // findViewById is generic, so the type comes from the variable. A view with this id of some
      // other class fails with ClassCastException at the assignment, not with the missing-view
      // error.
      TextView yesButton = rootView.findViewById(id);
      if (yesButton == null) {
        break missingId;
      }

      id = R.id.no_button;
      TextView noButton = rootView.findViewById(id);
      if (noButton == null) {
        break missingId;
      }

      id = R.id.close_button;
      ImageView closeButton = rootView.findViewById(id);
      if (closeButton == null) {
        break missingId;
      }

      // The layout's root must be a LinearLayout for this cast to succeed.
      return new DialogNewAudioBinding((LinearLayout) rootView, yesButton, noButton, closeButton);
    }
    // Example: with no_button missing, id is still R.id.no_button, so its resource name is
    // reported and close_button is not looked up.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
