/*
 * Binds the positive-feedback section of the review dialog and exposes its later and OK buttons.
 * It can be inflated on its own. ReviewDialogLayoutBinding also binds it from the view found under
 * review_dialog_positive_root, so that view must be a ConstraintLayout containing both button IDs.
 */
package pl.norririo.library.appReviewUiLibrary.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.google.android.material.button.MaterialButton;

import pl.norririo.library.appReviewUiLibrary.R;

public final class ReviewDialogPositiveLayoutBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final MaterialButton reviewPositiveLaterButton;

  @NonNull
  public final MaterialButton reviewPositiveOkButton;

  private ReviewDialogPositiveLayoutBinding(@NonNull ConstraintLayout rootView,
      @NonNull MaterialButton reviewPositiveLaterButton,
      @NonNull MaterialButton reviewPositiveOkButton) {
    this.rootView = rootView;
    this.reviewPositiveLaterButton = reviewPositiveLaterButton;
    this.reviewPositiveOkButton = reviewPositiveOkButton;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ReviewDialogPositiveLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes a null parent and false, leaving the section detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ReviewDialogPositiveLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is kept false so the section's own root reaches bind. The parent, when given, only
    // supplies layout params until the explicit addView below.
    View root = inflater.inflate(R.layout.review_dialog_positive_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ReviewDialogPositiveLayoutBinding bind(@NonNull View rootView) {
    // id holds the last looked-up view so a missing one can be reported by name.
    int id;
    // The later button is checked before the OK button. If both are missing, only the later button
    // is reported.
    missingId: {
      id = R.id.review_positive_later_button;
      MaterialButton reviewPositiveLaterButton = rootView.findViewById(id);
      if (reviewPositiveLaterButton == null) {
        break missingId;
      }

      id = R.id.review_positive_ok_button;
      MaterialButton reviewPositiveOkButton = rootView.findViewById(id);
      if (reviewPositiveOkButton == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the root is not a ConstraintLayout.
      return new ReviewDialogPositiveLayoutBinding((ConstraintLayout) rootView,
          reviewPositiveLaterButton, reviewPositiveOkButton);
    }
    // id still names the button whose lookup returned null, and it is turned into a resource name
    // for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
