/*
 * Binds the favourites tip layout, whose ConstraintLayout root carries an ImageView child. Only
 * the image is looked up by id. The tipView field is the root view itself, so bind needs just one
 * successful lookup.
 */
package pl.norririo.treespot.appGuide.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import pl.norririo.treespot.appGuide.R;

public final class FavouritesTipBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView imageView2;

  /**
   * This is the same object as rootView and getRoot(), so changes made through it act on the whole
   * tip.
   */
  @NonNull
  public final ConstraintLayout tipView;

  private FavouritesTipBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView imageView2,
      @NonNull ConstraintLayout tipView) {
    this.rootView = rootView;
    this.imageView2 = imageView2;
    this.tipView = tipView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FavouritesTipBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FavouritesTipBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.favourites_tip, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FavouritesTipBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.imageView2;
      ImageView imageView2 = ViewBindings.findChildViewById(rootView, id);
      if (imageView2 == null) {
        break missingId;
      }

      // No lookup is done here because the view with this name is the root. rootView must be a
      // ConstraintLayout or this cast throws ClassCastException.
      ConstraintLayout tipView = (ConstraintLayout) rootView;

      return new FavouritesTipBinding((ConstraintLayout) rootView, imageView2, tipView);
    }
    // Only imageView2 can be missing, so the message always names that id.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
