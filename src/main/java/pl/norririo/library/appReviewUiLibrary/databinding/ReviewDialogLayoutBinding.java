/*
 * Binds the top-level review dialog: a FrameLayout root holding a card, a title, like and dislike
 * images, ask-later and don't-ask buttons, and two nested sections. bind casts the root, then
 * looks up each child by ID in a fixed order. For the form and positive sections it hands the
 * found view to that section's own bind. A missing view anywhere, including inside those sections,
 * therefore fails the whole bind. inflate always goes through bind, so callers get either a fully
 * filled binding or an exception.
 */
package pl.norririo.library.appReviewUiLibrary.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.card.MaterialCardView;

import pl.norririo.library.appReviewUiLibrary.R;

public final class ReviewDialogLayoutBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  /**
   * Refers to the same object as rootView, exposed under its own field.
   */
  @NonNull
  public final FrameLayout dialogRoot;

  @NonNull
  public final MaterialCardView dialogRootCard;

  @NonNull
  public final MaterialButton dontAskMeButton;

  @NonNull
  public final MaterialButton reviewAskLaterButton;

  /**
   * These two fields hold bindings for the nested sections rather than raw views, so their buttons
   * and fields are reached through them.
   */
  @NonNull
  public final ReviewDialogFormLayoutBinding reviewDialogFormRoot;

  @NonNull
  public final ReviewDialogPositiveLayoutBinding reviewDialogPositiveRoot;

  @NonNull
  public final TextView reviewDialogTitle;

  @NonNull
  public final ImageView reviewDislikeButton;

  @NonNull
  public final ImageView reviewLikeButton;

  private ReviewDialogLayoutBinding(@NonNull FrameLayout rootView,
      @NonNull FrameLayout dialogRoot, @NonNull MaterialCardView dialogRootCard,
      @NonNull MaterialButton dontAskMeButton, @NonNull MaterialButton reviewAskLaterButton,
      @NonNull ReviewDialogFormLayoutBinding reviewDialogFormRoot,
      @NonNull ReviewDialogPositiveLayoutBinding reviewDialogPositiveRoot,
      @NonNull TextView reviewDialogTitle, @NonNull ImageView reviewDislikeButton,
      @NonNull ImageView reviewLikeButton) {
    this.rootView = rootView;
    this.dialogRoot = dialogRoot;
    this.dialogRootCard = dialogRootCard;
    this.dontAskMeButton = dontAskMeButton;
    this.reviewAskLaterButton = reviewAskLaterButton;
    this.reviewDialogFormRoot = reviewDialogFormRoot;
    this.reviewDialogPositiveRoot = reviewDialogPositiveRoot;
    this.reviewDialogTitle = reviewDialogTitle;
    this.reviewDislikeButton = reviewDislikeButton;
    this.reviewLikeButton = reviewLikeButton;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ReviewDialogLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes a null parent and false, so the dialog view is inflated detached and without a
    // parent's layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ReviewDialogLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflates with attach set to false so that bind receives the dialog's own FrameLayout
    // root. When asked, attaching happens in the next step, which needs a non-null parent.
    View root = inflater.inflate(R.layout.review_dialog_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ReviewDialogLayoutBinding bind(@NonNull View rootView) {
    // id holds the last looked-up view so a missing one can be reported by name.
    int id;
    // The first failed lookup leaves id naming the missing view and jumps past the return to the
    // exception below.
    missingId: {
      // The root is used as the dialog root without a lookup. A root of any other type throws
      // ClassCastException here, before any ID is checked.
      FrameLayout dialogRoot = (FrameLayout) rootView;

      id = R.id.dialog_root_card;
      MaterialCardView dialogRootCard = rootView.findViewById(id);
      if (dialogRootCard == null) {
        break missingId;
      }

      id = R.id.dont_ask_me_button;
      MaterialButton dontAskMeButton = rootView.findViewById(id);
      if (dontAskMeButton == null) {
        break missingId;
      }

      id = R.id.review_ask_later_button;
      MaterialButton reviewAskLaterButton = rootView.findViewById(id);
      if (reviewAskLaterButton == null) {
        break missingId;
      }

      id = R.id.review_dialog_form_root;
      View reviewDialogFormRoot = rootView.findViewById(id);
      if (reviewDialogFormRoot == null) {
        break missingId;
      }
      // The check above only covers the container view. If a child inside it is missing, the
      // nested bind throws its own NullPointerException naming that child, for example
      // review_send_button, not review_dialog_form_root.
      ReviewDialogFormLayoutBinding binding_reviewDialogFormRoot = ReviewDialogFormLayoutBinding.bind(reviewDialogFormRoot);

      id = R.id.review_dialog_positive_root;
      View reviewDialogPositiveRoot = rootView.findViewById(id);
      if (reviewDialogPositiveRoot == null) {
        break missingId;
      }
      // Same delegation as for the form: both of this section's buttons must exist, or its bind
      // throws before the title and images are looked up.
      ReviewDialogPositiveLayoutBinding binding_reviewDialogPositiveRoot = ReviewDialogPositiveLayoutBinding.bind(reviewDialogPositiveRoot);

      id = R.id.review_dialog_title;
      TextView reviewDialogTitle = rootView.findViewById(id);
      if (reviewDialogTitle == null) {
        break missingId;
      }

      id = R.id.review_dislike_button;
      ImageView reviewDislikeButton = rootView.findViewById(id);
      if (reviewDislikeButton == null) {
        break missingId;
      }

      id = R.id.review_like_button;
      ImageView reviewLikeButton = rootView.findViewById(id);
      if (reviewLikeButton == null) {
        break missingId;
      }

      return new ReviewDialogLayoutBinding((FrameLayout) rootView, dialogRoot, dialogRootCard,
          dontAskMeButton, reviewAskLaterButton, binding_reviewDialogFormRoot, binding_reviewDialogPositiveRoot,
          reviewDialogTitle, reviewDislikeButton, reviewLikeButton);
    }
    // For example, if review_dialog_title is absent, both nested sections have already been bound
    // successfully, but the exception discards them and reports only the title's resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
