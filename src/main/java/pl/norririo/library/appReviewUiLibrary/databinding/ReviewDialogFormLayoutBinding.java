/*
 * Wraps the review form layout and holds typed references to its comment and email fields, their
 * two input layouts and the send button. Both inflate methods load the layout and pass its root to
 * bind. bind looks up each child by ID in a fixed order and builds the instance only when all five
 * are found. Otherwise it throws, naming the first missing ID. ReviewDialogLayoutBinding also
 * calls bind directly on the form section of the larger dialog, so that view must be a
 * ConstraintLayout holding these IDs.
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
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

import pl.norririo.library.appReviewUiLibrary.R;

public final class ReviewDialogFormLayoutBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextInputEditText reviewFormCommentValue;

  @NonNull
  public final TextInputEditText reviewFormEmailValue;

  @NonNull
  public final MaterialButton reviewSendButton;

  @NonNull
  public final TextInputLayout textInputLayout;

  @NonNull
  public final TextInputLayout textInputLayout2;

  private ReviewDialogFormLayoutBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextInputEditText reviewFormCommentValue,
      @NonNull TextInputEditText reviewFormEmailValue, @NonNull MaterialButton reviewSendButton,
      @NonNull TextInputLayout textInputLayout, @NonNull TextInputLayout textInputLayout2) {
    this.rootView = rootView;
    this.reviewFormCommentValue = reviewFormCommentValue;
    this.reviewFormEmailValue = reviewFormEmailValue;
    this.reviewSendButton = reviewSendButton;
    this.textInputLayout = textInputLayout;
    this.textInputLayout2 = textInputLayout2;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ReviewDialogFormLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    // Uses a null parent and false, so the view is inflated without a parent's layout params and
    // is left detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ReviewDialogFormLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The attach flag passed to the inflater is always false, so inflate returns the layout's own
    // root rather than the parent. The parent only supplies layout params, and attaching is done
    // separately below.
    View root = inflater.inflate(R.layout.review_dialog_form_layout, parent, false);
    // When attachToParent is true, parent must be non-null or addView fails.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ReviewDialogFormLayoutBinding bind(@NonNull View rootView) {
    // id holds the last looked-up view so a missing one can be reported by name.
    int id;
    // Each failed lookup breaks out of this labelled block with id still set to the missing view.
    // Only a run where every lookup succeeds reaches the return inside.
    missingId: {
      id = R.id.review_form_comment_value;
      TextInputEditText reviewFormCommentValue = rootView.findViewById(id);
      if (reviewFormCommentValue == null) {
        break missingId;
      }

      id = R.id.review_form_email_value;
      TextInputEditText reviewFormEmailValue = rootView.findViewById(id);
      if (reviewFormEmailValue == null) {
        break missingId;
      }

      id = R.id.review_send_button;
      MaterialButton reviewSendButton = rootView.findViewById(id);
      if (reviewSendButton == null) {
        break missingId;
      }

      id = R.id.textInputLayout;
      TextInputLayout textInputLayout = rootView.findViewById(id);
      if (textInputLayout == null) {
        break missingId;
      }

      id = R.id.textInputLayout2;
      TextInputLayout textInputLayout2 = rootView.findViewById(id);
      if (textInputLayout2 == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the given root is not a ConstraintLayout.
      return new ReviewDialogFormLayoutBinding((ConstraintLayout) rootView, reviewFormCommentValue,
          reviewFormEmailValue, reviewSendButton, textInputLayout, textInputLayout2);
    }
    // For example, if only the email field is absent, the lookups stop at the second step and the
    // message carries the resource name of review_form_email_value.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
